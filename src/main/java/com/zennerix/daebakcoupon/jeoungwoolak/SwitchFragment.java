package com.zennerix.daebakcoupon.jeoungwoolak;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennerix.daebakcoupon.R;

/**
 * Tutorial page shown by ActivitySwitch; its start button goes to the login screen.
 */
public class SwitchFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.switch_fragment, container, false);
		// The host must be ActivitySwitch, or this cast fails when the view is created.
		view.findViewById(R.id.button_start).setOnClickListener(((ActivitySwitch) getActivity()).StartButtonListener);
		return view;
	}
}
