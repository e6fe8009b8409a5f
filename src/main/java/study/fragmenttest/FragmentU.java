/*
 * Lets the user pick one of eleven emotion images, shows the pick as the background of a central
 * button, and keeps it across launches in shared preferences. onCreateView reads the stored value
 * into emo, paints it, and wires each of the buttons e1 to e10 and e12 to the method of the same
 * name; onResume wires them again through the activity's view tree. Each of those methods sets
 * emo, calls change to repaint from emo, then calls save to write emo back. After every click, the
 * displayed image, the field and the stored value therefore agree.
 */
package study.fragmenttest;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class FragmentU extends Fragment {
	
	/**
	 * Current choice as stored in preferences; the methods below only ever set "1" to "10" or
	 * "12".
	 */
	String emo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.uni, container, false);
		
		// Preference file "e" in private mode; key "emo" defaults to "1" when nothing has been
		// saved, so a first launch shows e1.
		SharedPreferences prefs = getActivity().getSharedPreferences("e", Context.MODE_PRIVATE);
		emo = prefs.getString("emo","1");
		
		ImageButton emotion = (ImageButton) view.findViewById(R.id.emotion);
		// Same mapping as change, but run on the freshly inflated view, because during
		// onCreateView that view is not yet attached to the activity and
		// getActivity().findViewById, which change uses, could not reach it. A value outside "1"
		// to "10" and "12" leaves the layout's own background.
		if (emo.equals("1")){
			emotion.setBackgroundResource(R.drawable.e1);
		} else if (emo.equals("2")){
			emotion.setBackgroundResource(R.drawable.e2);
		} else if (emo.equals("3")){
			emotion.setBackgroundResource(R.drawable.e3);
		} else if (emo.equals("4")){
			emotion.setBackgroundResource(R.drawable.e4);
		} else if (emo.equals("5")){
			emotion.setBackgroundResource(R.drawable.e5);
		} else if (emo.equals("6")){
			emotion.setBackgroundResource(R.drawable.e6);
		} else if (emo.equals("7")){
			emotion.setBackgroundResource(R.drawable.e7);
		} else if (emo.equals("8")){
			emotion.setBackgroundResource(R.drawable.e8);
		} else if (emo.equals("9")){
			emotion.setBackgroundResource(R.drawable.e9);
		} else if (emo.equals("10")){
			emotion.setBackgroundResource(R.drawable.e10);
		} else if (emo.equals("12")){
			emotion.setBackgroundResource(R.drawable.e12);
		}
		
		ImageButton e1 = (ImageButton) view.findViewById(R.id.e1);
		ImageButton e2 = (ImageButton) view.findViewById(R.id.e2);
		ImageButton e3 = (ImageButton) view.findViewById(R.id.e3);
		ImageButton e4 = (ImageButton) view.findViewById(R.id.e4);
		ImageButton e5 = (ImageButton) view.findViewById(R.id.e5);
		ImageButton e6 = (ImageButton) view.findViewById(R.id.e6);
		ImageButton e7 = (ImageButton) view.findViewById(R.id.e7);
		ImageButton e8 = (ImageButton) view.findViewById(R.id.e8);
		ImageButton e9 = (ImageButton) view.findViewById(R.id.e9);
		ImageButton e10 = (ImageButton) view.findViewById(R.id.e10);
		ImageButton e12 = (ImageButton) view.findViewById(R.id.e12);
		
		// Each click handler only forwards to the method named like its button.
		e1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e1();
			}
		});
		e2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e2();
			}
		});
		e3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e3();
			}
		});
		e4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e4();
			}
		});
		e5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e5();
			}
		});
		e6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e6();
			}
		});
		e7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e7();
			}
		});
		e8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e8();
			}
		});
		e9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e9();
			}
		});
		e10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e10();
			}
		});
		e12.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e12();
			}
		});

		return view;
	}
	
	@Override
	public void onResume(){
		// Looks the buttons up through the activity, which works once the view is attached, and
		// replaces the listeners set in onCreateView with equivalent ones on every resume.
		super.onResume();
		
		ImageButton e1 = (ImageButton) getActivity().findViewById(R.id.e1);
		ImageButton e2 = (ImageButton) getActivity().findViewById(R.id.e2);
		ImageButton e3 = (ImageButton) getActivity().findViewById(R.id.e3);
		ImageButton e4 = (ImageButton) getActivity().findViewById(R.id.e4);
		ImageButton e5 = (ImageButton) getActivity().findViewById(R.id.e5);
		ImageButton e6 = (ImageButton) getActivity().findViewById(R.id.e6);
		ImageButton e7 = (ImageButton) getActivity().findViewById(R.id.e7);
		ImageButton e8 = (ImageButton) getActivity().findViewById(R.id.e8);
		ImageButton e9 = (ImageButton) getActivity().findViewById(R.id.e9);
		ImageButton e10 = (ImageButton) getActivity().findViewById(R.id.e10);
		ImageButton e12 = (ImageButton) getActivity().findViewById(R.id.e12);
		
		e1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e1();
			}
		});
		e2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e2();
			}
		});
		e3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e3();
			}
		});
		e4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e4();
			}
		});
		e5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e5();
			}
		});
		e6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e6();
			}
		});
		e7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e7();
			}
		});
		e8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e8();
			}
		});
		e9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e9();
			}
		});
		e10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e10();
			}
		});
		e12.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				e12();
			}
		});
	}

	/**
	 * Order matters: change repaints from emo, so emo must be set first, and save then persists
	 * that same value.
	 */
	public void e1() {
		emo = "1";
		change();
		save();
	}
	
	public void e2() {
		emo = "2";
		change();
		save();
	}
	
	public void e3() {
		emo = "3";
		change();
		save();
	}
	
	public void e4() {
		emo = "4";
		change();
		save();
	}
	
	public void e5() {
		emo = "5";
		change();
		save();
	}
	
	public void e6() {
		emo = "6";
		change();
		save();
	}
	
	public void e7() {
		emo = "7";
		change();
		save();
	}
	
	public void e8() {
		emo = "8";
		change();
		save();
	}
	
	public void e9() {
		emo = "9";
		change();
		save();
	}
	
	public void e10() {
		emo = "10";
		change();
		save();
	}
	
	public void e12() {
		emo = "12";
		change();
		save();
	}
	
	/**
	 * Reads only emo; an unrecognised value leaves the current background in place rather than
	 * clearing it.
	 */
	public void change() {

		ImageButton emotion = (ImageButton) getActivity().findViewById(R.id.emotion);
		if (emo.equals("1")){
			emotion.setBackgroundResource(R.drawable.e1);
		} else if (emo.equals("2")){
			emotion.setBackgroundResource(R.drawable.e2);
		} else if (emo.equals("3")){
			emotion.setBackgroundResource(R.drawable.e3);
		} else if (emo.equals("4")){
			emotion.setBackgroundResource(R.drawable.e4);
		} else if (emo.equals("5")){
			emotion.setBackgroundResource(R.drawable.e5);
		} else if (emo.equals("6")){
			emotion.setBackgroundResource(R.drawable.e6);
		} else if (emo.equals("7")){
			emotion.setBackgroundResource(R.drawable.e7);
		} else if (emo.equals("8")){
			emotion.setBackgroundResource(R.drawable.e8);
		} else if (emo.equals("9")){
			emotion.setBackgroundResource(R.drawable.e9);
		} else if (emo.equals("10")){
			emotion.setBackgroundResource(R.drawable.e10);
		} else if (emo.equals("12")){
			emotion.setBackgroundResource(R.drawable.e12);
		}
	}
	
	public void save() {
		// Must use the same file name and key as onCreateView, so the saved choice is what the
		// next view creation reads back.
		SharedPreferences prefs = getActivity().getSharedPreferences("e", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Written as a string to match the getString read; the default "1" applies only while the
		// key is absent.
		editor.putString("emo", emo);
		// commit writes synchronously before returning, on the thread handling the click.
		editor.commit();
	}
	
}
