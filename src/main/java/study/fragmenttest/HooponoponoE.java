/*
 * Plays a looping background track and swaps fragments into the single container frg_a when one of
 * six content buttons is tapped. onCreate reads the saved "vol" preference to decide whether
 * playback starts, then wires every button. Each content button replaces the container with its
 * own fragment, calls bg() to reset all six buttons to gray, and then tints itself green. bt0
 * toggles playback and saves the choice. Back presses go to BackPressCloseHandler, which exits
 * only on a second press within 2000 ms. Analytics tracking is started and stopped in onStart and
 * onStop.
 */
package study.fragmenttest;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

public class HooponoponoE extends Activity {
	private BackPressCloseHandler backPressCloseHandler;
	FragmentManager manager;
	FragmentTransaction trans;
	FragmentA fa;
	/**
	 * These fragments are created once, and each replace reuses the same instance.
	 */
	FragmentB fb = new FragmentB();
	FragmentC fc = new FragmentC();
	FragmentD fd = new FragmentD();
	FragmentE fe = new FragmentE();
	FragmentU fu = new FragmentU();
	MediaPlayer mp;
	/**
	 * "1" means the track is playing and any other value means it is paused; the bt0 handler flips
	 * it and writes it back to preferences.
	 */
	String vol;
	
	public void onStart() {
	    super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	public void onStop() {
	    super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void onDestroy() {
	    super.onDestroy();
		// This frees the player created in onCreate, including after the exit path has already
		// stopped it.
		mp.release();
	}
    protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hooponopono);		
		backPressCloseHandler = new BackPressCloseHandler(this);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
		
        SharedPreferences pref = getSharedPreferences("a", MODE_PRIVATE);
        // The default "1" makes the track play on first launch.
        vol = pref.getString("vol", "1");		
        mp = MediaPlayer.create(this, R.raw.hooponopono);
		mp.setLooping(true);        
        
        ImageButton bt0 = (ImageButton)findViewById(R.id.bt0);
        if(vol.equals("1")){
        	mp.start();
        	bt0.setImageResource(R.drawable.vol1);
        }else{	
        	bt0.setImageResource(R.drawable.vol2);
        }
        
        mp.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});
		final Button bt1 = (Button)findViewById(R.id.bt1);
		final Button btu = (Button)findViewById(R.id.btu);
		final Button bt2 = (Button)findViewById(R.id.bt2);
		final Button bt3 = (Button)findViewById(R.id.bt3);
		final Button bt4 = (Button)findViewById(R.id.bt4);
		final Button bt5 = (Button)findViewById(R.id.bt5);
		final ImageButton btend = (ImageButton)findViewById(R.id.btend);
		manager = getFragmentManager();		
		// fa is the fragment placed by the layout; holding this reference lets bt1 put it back
		// after another fragment has replaced it.
		fa = (FragmentA) manager.findFragmentById(R.id.frg_a);
		
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				trans = manager.beginTransaction();				
				trans.replace(R.id.frg_a,fa);
				trans.commit();
				// bg() must run before the tint; otherwise its reset to #eeeeee would wipe out the
				// highlight just applied.
				bg();
				Button bt1 = (Button)findViewById(R.id.bt1);
				bt1.setBackgroundColor(Color.parseColor("#5500ff00"));
			}
		});
		btu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				trans = manager.beginTransaction();				
				trans.replace(R.id.frg_a,fu);
				trans.commit();
				bg();
				Button btu = (Button)findViewById(R.id.btu);
				btu.setBackgroundColor(Color.parseColor("#5500ff00"));
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				trans = manager.beginTransaction();				
				trans.replace(R.id.frg_a,fb);
				trans.commit();
				bg();
				Button bt2 = (Button)findViewById(R.id.bt2);
				bt2.setBackgroundColor(Color.parseColor("#5500ff00"));
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				trans = manager.beginTransaction();				
				trans.replace(R.id.frg_a,fc);
				trans.commit();
				bg();
				Button bt3 = (Button)findViewById(R.id.bt3);
				bt3.setBackgroundColor(Color.parseColor("#5500ff00"));
			}
		});
		bt4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				trans = manager.beginTransaction();				
				trans.replace(R.id.frg_a,fd);
				trans.commit();
				bg();
				Button bt4 = (Button)findViewById(R.id.bt4);				
				bt4.setBackgroundColor(Color.parseColor("#5500ff00"));
			}
		});
		bt5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				trans = manager.beginTransaction();				
				trans.replace(R.id.frg_a,fe);
				trans.commit();
				bg();
				Button bt5 = (Button)findViewById(R.id.bt5);
				bt5.setBackgroundColor(Color.parseColor("#5500ff00"));
			}
		});
		
		bt0.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ImageButton bt0 = (ImageButton)findViewById(R.id.bt0);
				
				// This keeps vol, the player state and the icon in step: playing goes to paused
				// with vol2, and paused goes to playing with vol1.
				if(vol.equals("1")){
					mp.pause();
		        	vol="0";
		        	bt0.setImageResource(R.drawable.vol2);
		        }else{		        	
		        	mp.start();
		        	vol="1";
		        	bt0.setImageResource(R.drawable.vol1);
		        }
		        SharedPreferences pref = getSharedPreferences("a", MODE_PRIVATE);
		        SharedPreferences.Editor editor = pref.edit();
		        editor.putString("vol",vol);
		        // commit() writes the value before returning, so the next onCreate reads the
		        // updated choice.
		        editor.commit();
			}
		});
		
		btend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HorizontalScrollView sv = (HorizontalScrollView)findViewById(R.id.sv);      
				// This is the furthest scroll offset: the child's right edge minus the viewport
				// width, plus the left padding. For example, a child ending at 1500 in a 480-wide
				// view with no padding gives 1020.
				int scend = sv.getChildAt(0).getRight() - sv.getWidth() + sv.getPaddingLeft();
				sv.scrollTo(scend, 0);
			}
		});
		
	}
    	
	/**
	 * Only the six content buttons are reset; bt0 and btend keep their own look.
	 */
	public void bg(){
		final Button bt1 = (Button)findViewById(R.id.bt1);		
		final Button btu = (Button)findViewById(R.id.btu);
		final Button bt2 = (Button)findViewById(R.id.bt2);
		final Button bt3 = (Button)findViewById(R.id.bt3);
		final Button bt4 = (Button)findViewById(R.id.bt4);
		final Button bt5 = (Button)findViewById(R.id.bt5);

        bt1.setBackgroundColor(Color.parseColor("#eeeeee"));
        btu.setBackgroundColor(Color.parseColor("#eeeeee"));
        bt2.setBackgroundColor(Color.parseColor("#eeeeee"));
        bt3.setBackgroundColor(Color.parseColor("#eeeeee"));
        bt4.setBackgroundColor(Color.parseColor("#eeeeee"));
        bt5.setBackgroundColor(Color.parseColor("#eeeeee"));
	}

	@Override
	public void onBackPressed() {
		backPressCloseHandler.onBackPressed();
	}
    
	/**
	 * The class is non-static so it can stop the enclosing activity's player before finishing.
	 */
	public class BackPressCloseHandler {
	    /**
	     * Starting at 0 makes the first press always take the warning branch, since the current
	     * time exceeds 2000 ms.
	     */
	    private long backKeyPressedTime = 0;
	    private Toast toast;

	    private Activity activity;
	    
	    public BackPressCloseHandler(Activity context) {
	        this.activity = context;
	    }
	 
	    public void onBackPressed() {
	        // For example, a press at 10000 ms stores that time and shows the toast. A press at
	        // 11500 is within 12000, so the app exits. A press at 12500 instead starts a new
	        // window.
	        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
	            backKeyPressedTime = System.currentTimeMillis();
	            showGuide();
	            return;
	        }
	        // This is the complement of the first test, so it runs only inside the window. toast
	        // is set here, because the stored time only becomes nonzero after showGuide has run.
	        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
	     	   mp.stop();
	     	   activity.finish();
	     	   toast.cancel();
	        }
	    }
	 
	    public void showGuide() {
	        // The toast is kept in a field so the exit path can cancel it.
	        toast = Toast.makeText(activity,"Press back again to exit.", Toast.LENGTH_SHORT);
	        toast.show();
	    }
	}
	
	
}
