/*
 * Shows one string in an inflated layout. newInstance stores the string in the fragment's
 * arguments bundle under TEXT, and onCreateView reads the same key back into the layout's
 * TextView.
 */
package fkip.uhamka.tadarus.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fkip.uhamka.tadarus.R;

/**
 * One tab of Content: shows a single text in a scrolling view.
 */
public class FragmentPager extends Fragment {

    private static final String TEXT = "text";

    public static FragmentPager newInstance(String text) {
        FragmentPager fragment = new FragmentPager();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        TextView textView = view.findViewById(R.id.text);
        // This requires the fragment to be built through newInstance, because otherwise
        // getArguments() returns null and this call throws.
        textView.setText(getArguments().getString(TEXT));
        return view;
    }
}
