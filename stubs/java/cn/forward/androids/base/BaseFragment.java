/*
 * Stand-in for the Androids library's BaseFragment (cn.forward.androids.base.BaseFragment): written
 * from this app's calls; the app's subclass uses only the support Fragment lifecycle.
 */
package cn.forward.androids.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
