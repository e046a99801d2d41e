/*
 * Base for a pager adapter with abstract page lifecycle methods and two change channels: a single
 * observer slot set under this object's lock, and a DataSetObservable that can hold any number of
 * registered observers.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimplePagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    public abstract int getCount();
    
    public abstract void startUpdate(ViewGroup container);
    
    public abstract void instantiateItem(ViewGroup container, int position, Object p);

    public abstract void destroyItem(ViewGroup container, int position,
                            Object object);
    
    public abstract void finishUpdate(ViewGroup container);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    public void setObserver(DataSetObserver observer) {
        synchronized (this) {
        	this.observer = observer;
        }
    }
    
    public abstract int getItemPosition(Object object);
    
    /**
     * Notifies the single registered observer first, then all other registered observers.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
        	if (observer != null) {
        		observer.onChanged();
        	}
        }
        // Called outside the lock, so the registered observers run without holding this adapter's
        // monitor.
        observable.notifyChanged();
    }

    public float getPageWidth() {
        // 1 means each page takes the full width of the pager.
        return 1.f;
    }
}
