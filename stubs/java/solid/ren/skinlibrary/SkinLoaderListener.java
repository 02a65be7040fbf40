/*
 * Stand-in for the ThemeSkinning library (solid.ren.skinlibrary.SkinLoaderListener): written from
 * this app's calls.
 */
package solid.ren.skinlibrary;

public interface SkinLoaderListener {

    void onStart();

    void onSuccess();

    void onFailed(String errMsg);

    void onProgress(int progress);
}
