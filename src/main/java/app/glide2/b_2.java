package app.glide2;

import android.content.Context;
import android.util.Log;

import com.daltetro.lists.MyAppGlideModule;

public final class b_2 extends a_2 {
  public final MyAppGlideModule a;

  /**
   * Creates one MyAppGlideModule, and all three overrides delegate to it. The log line prints only
   * when the "Glide" tag allows DEBUG.
   */
  public b_2() {
    a = new MyAppGlideModule();

    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.daltetro.lists.MyAppGlideModule");
    }
  }

  @Override
  public void a(Context context, e glide,
      k registry) {
    a.a(context, glide, registry);
  }

  @Override
  public void a(Context context,
      f builder) {
    a.a(context, builder);
  }

  @Override
  public boolean a() {
    return a.a();
  }
}
