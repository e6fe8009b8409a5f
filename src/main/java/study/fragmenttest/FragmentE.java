/*
 * A play/pause button drives a quarter-second ticker that fades an image in and out, and a second
 * button switches which image and button icon are shown. click1 starts or stops a daemon Timer
 * whose task posts r to handler, so play runs on the handler's thread; play reads and advances
 * order through 28 steps. click2 flips word, and change maps it to a matching pair of drawables.
 * Switching images changes only the drawables, so a running fade carries on with the new image.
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

import java.util.Timer;
import java.util.TimerTask;

public class FragmentE extends Fragment  {
	
	String order;
	
	/**
	 * Selected image pair, "0" or "1"; only change reads it.
	 */
	String word;
	
	int state;
	
	final Handler handler = new Handler();
	Timer timer;
	TimerTask mytask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.orange, container, false);
		
		order = "1";

		state = 0;
		
		// change is not called here, so the images stay as the layout defines them until the first
		// click2, which sets word to "1".
		word = "0";

		ImageButton button1 = (ImageButton) view.findViewById(R.id.Button1);
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click1();
			}
		});

		ImageButton button2 = (ImageButton) view.findViewById(R.id.Button2);
		button2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click2();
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
			// At 250 ms per tick the 28-step fade lasts seven seconds per cycle.
			timer.schedule(mytask, 250, 250);
			
		} else {
			
			state = 0;
			
			button1.setImageResource(R.drawable.next2);

			handler.removeCallbacks(r);

			mytask.cancel();
			timer.cancel();
		}
	}
	
	/**
	 * Any value other than "0" becomes "0", so word only ever holds "0" or "1".
	 */
	public void click2() {

		if (word.equals("0")){
			word = "1";
		} else {
			word = "0";
		}
		
		change();
	}
	
	public void play() {

		ImageButton money = (ImageButton) getActivity().findViewById(R.id.money);

		// Alpha rises by 0.1 per tick over steps 1 to 7, stays 0.7 for steps 7 to 14 (eight ticks,
		// two seconds), falls back to 0.1 by step 20, then stays 0.0 for steps 21 to 28 before
		// order wraps to "1"; for example, step 16 sets 0.5.
		if (order.equals("1")) {
			money.setAlpha(0.1f);
			order = "2";
		} else if (order.equals("2")) {
			money.setAlpha(0.2f);
			order = "3";
		} else if (order.equals("3")) {
			money.setAlpha(0.3f);
			order = "4";
		} else if (order.equals("4")) {
			money.setAlpha(0.4f);
			order = "5";
		} else if (order.equals("5")) {
			money.setAlpha(0.5f);
			order = "6";
		} else if (order.equals("6")) {
			money.setAlpha(0.6f);
			order = "7";
		} else if (order.equals("7")) {
			money.setAlpha(0.7f);
			order = "8";
		} else if (order.equals("8")) {
			money.setAlpha(0.7f);
			order = "9";
		} else if (order.equals("9")) {
			money.setAlpha(0.7f);
			order = "10";
		} else if (order.equals("10")) {
			money.setAlpha(0.7f);
			order = "11";
		} else if (order.equals("11")) {
			money.setAlpha(0.7f);
			order = "12";
		} else if (order.equals("12")) {
			money.setAlpha(0.7f);
			order = "13";
		} else if (order.equals("13")) {
			money.setAlpha(0.7f);
			order = "14";
		} else if (order.equals("14")) {
			money.setAlpha(0.7f);
			order = "15";
		} else if (order.equals("15")) {
			money.setAlpha(0.6f);
			order = "16";
		} else if (order.equals("16")) {
			money.setAlpha(0.5f);
			order = "17";
		} else if (order.equals("17")) {
			money.setAlpha(0.4f);
			order = "18";
		} else if (order.equals("18")) {
			money.setAlpha(0.3f);
			order = "19";
		} else if (order.equals("19")) {
			money.setAlpha(0.2f);
			order = "20";
		} else if (order.equals("20")) {
			money.setAlpha(0.1f);
			order = "21";
		} else if (order.equals("21")) {
			// Eight ticks at 0.0 leave the image invisible for two seconds before the next rise.
			money.setAlpha(0.0f);
			order = "22";
		} else if (order.equals("22")) {
			money.setAlpha(0.0f);
			order = "23";
		} else if (order.equals("23")) {
			money.setAlpha(0.0f);
			order = "24";
		} else if (order.equals("24")) {
			money.setAlpha(0.0f);
			order = "25";
		} else if (order.equals("25")) {
			money.setAlpha(0.0f);
			order = "26";
		} else if (order.equals("26")) {
			money.setAlpha(0.0f);
			order = "27";
		} else if (order.equals("27")) {
			money.setAlpha(0.0f);
			order = "28";
		} else if (order.equals("28")) {
			money.setAlpha(0.0f);
			order = "1";
		}
		

		
	}

	public void change() {

		ImageButton button2 = (ImageButton) getActivity().findViewById(
				R.id.Button2);
		ImageButton money = (ImageButton) getActivity().findViewById(R.id.money);

		// A word of "1" selects the d20 pair; any other value falls back to the d10 pair, for both
		// the button icon and the fading image.
		if (word.equals("1")) {
			button2.setImageResource(R.drawable.d20s);
			money.setImageResource(R.drawable.d20);
		} else {
			button2.setImageResource(R.drawable.d10s);
			money.setImageResource(R.drawable.d10);
		}
	}
	
}
