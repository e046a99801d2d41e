/*
 * Static helpers that open the app's database and build strings by concatenation for messages and
 * logs.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.ListDatabaseHelper;

import java.text.NumberFormat;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils {

    public static SQLiteDatabase openDatabase(Context context){
        ListDatabaseHelper dbHelper = new ListDatabaseHelper(context);
        // Each call creates a new helper and opens a writable database; the caller must close it,
        // as ListsAdapter does after its updates.
        return dbHelper.getWritableDatabase();
    }
    public static String appendLayoutInfo(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        // Appends to the caller's builder and returns its full contents, including any text added
        // before.
        return sb.toString();
    }

    public static String concatUri(String sources, Uri uri) {
        // String concatenation turns a null uri into the text null.
        return sources + uri;
    }

    public static String concatFragment(String sources, Fragment fragment, String strings) {
        return sources+fragment+strings;
    }

    public static String concat(String sources, String strings) {
        return sources+strings;
    }

    public static String appendPositionDescription(XmlPullParser xml, StringBuilder sb, String strings) {
        sb.append(xml.getPositionDescription());
        sb.append(strings);
        return sb.toString();
    }

    public static StringBuilder newStringBuilder(String strings) {
        StringBuilder sb = new StringBuilder();
        sb.append(strings);
        // Returns the builder so callers can keep appending; ListsAdapter appends a count to it
        // and logs the result.
        return sb;
    }

    public static void appendFormatted(NumberFormat nf, double value, StringBuilder sb, String str) {
        sb.append(nf.format(value));
        sb.append(str);
    }
}
