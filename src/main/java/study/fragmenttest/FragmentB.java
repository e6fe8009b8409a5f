/*
 * A play/pause button drives a one-second ticker that steps a text view through four phrases, each
 * followed by a blank tick. click1 flips state and, when starting, schedules a daemon Timer whose
 * task only posts r to handler, so play runs on the handler's thread rather than the timer thread.
 * play advances the shared order counter from "1" to "8" and wraps. Stopping keeps order, so the
 * next start resumes mid-cycle.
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

public class FragmentB extends Fragment  {
	
	/**
	 * Next step of play's cycle as a string, "1" to "8"; reset to "1" each time the view is
	 * created.
	 */
	String order;
	
	/**
	 * 0 while stopped, 1 while the timer runs; when it is 1, timer and mytask hold the live
	 * schedule that onDestroy and click1 cancel.
	 */
	int state;
	
	final Handler handler = new Handler();
	Timer timer;
	TimerTask mytask;
	
	String w1;
	String w2;
	String w3;
	String w4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.words, container, false);
		
		order = "1";

		state = 0;
		
		w1 = "I'm Sorry";
		w2 = "Please Forgive Me";
		w3 = "Thank You";
		w4 = "I Love You";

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

			// A cancelled Timer cannot schedule again, so each start makes a new one; the first
			// tick comes after 1000 ms and then every 1000 ms, giving an eight-second cycle.
			timer = new Timer(true);
			timer.schedule(mytask, 1000, 1000);
			
		} else {
			
			state = 0;
			
			button1.setImageResource(R.drawable.next2);

			handler.removeCallbacks(r);

		    mytask.cancel();
		    timer.cancel();
		}
	}
	
	public void play() {

		TextView t1 = (TextView) getActivity().findViewById(R.id.t1);

		if (order.equals("1")) {
			t1.setText(w1);
			order = "2";
		} else if (order.equals("2")) {
			t1.setText("");
			order = "3";
		} else if (order.equals("3")) {
			t1.setText(w2);
			order = "4";
		} else if (order.equals("4")) {
			t1.setText("");
			order = "5";
		} else if (order.equals("5")) {
			t1.setText(w3);
			order = "6";
	    } else if (order.equals("6")) {
			t1.setText("");
			order = "7";
	    } else if (order.equals("7")) {
			t1.setText(w4);
			order = "8";
	    } else if (order.equals("8")) {
			t1.setText("");
			order = "1";
		}
		
	}
	
}
