/*
 * A play/pause button drives a one-second ticker in which play shows three fixed phrases in turn,
 * each followed by a blank tick. click1 toggles a daemon Timer whose task posts r to handler.
 * order steps from "1" to "6" and wraps, so a full cycle takes six seconds. While state is 1, a
 * running timer exists that onDestroy must cancel.
 */
package study.fragmenttest;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentD extends Fragment {
	
	String order;
	
	/**
	 * 1 only between a start and the next stop; while it is 1, timer and mytask hold the live
	 * schedule.
	 */
	int state;
	
	final Handler handler = new Handler();
	Timer timer;
	TimerTask mytask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bottlepalm, container, false);
		
		order = "1";

		state = 0;

		ImageButton button1 = (ImageButton) view.findViewById(R.id.Button1);
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click1();
			}
		});
		
		return view;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy(); 

	    if (state == 1){
	    	handler.removeCallbacks(r);
	    	mytask.cancel();
	    	timer.cancel();
	    }
	}

	Runnable r = new Runnable() {
		public void run() {
			play();
		}
	};

	public void click1() {
		
		ImageButton button1 = (ImageButton) getActivity().findViewById(R.id.Button1);
				
		if(state == 0){
			
			state = 1;
			
			button1.setImageResource(R.drawable.pause2);
			

			mytask = new TimerTask() {
				public void run() {

					handler.post(r);
				}
			};

			timer = new Timer(true);
			timer.schedule(mytask, 1000, 1000);
			
		} else {
			
			state = 0;
			
			button1.setImageResource(R.drawable.next2);

			// Removing queued posts of r keeps a tick already handed to the handler from changing
			// the text after pause.
			handler.removeCallbacks(r);

		    mytask.cancel();
		    timer.cancel();
		}
	}
	
	public void play() {

		TextView t1 = (TextView) getActivity().findViewById(R.id.t1);

		if (order.equals("1")) {
			t1.setText("Thank You");
			order = "2";
		} else if (order.equals("2")) {
			t1.setText("");
			order = "3";
		} else if (order.equals("3")) {
			t1.setText("I Love You");
			order = "4";
		} else if (order.equals("4")) {
			t1.setText("");
			order = "5";
		} else if (order.equals("5")) {
			t1.setText("Ice Blue");
			order = "6";
		} else if (order.equals("6")) {
			t1.setText("");
			order = "1";
		}
		
	}
	
}
