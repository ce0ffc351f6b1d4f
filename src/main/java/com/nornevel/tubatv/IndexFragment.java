/*
 * An empty Fragment subclass with no views, state or behavior of its own.
 */
package com.nornevel.tubatv;

import androidx.fragment.app.Fragment;

public class IndexFragment extends Fragment {
}
