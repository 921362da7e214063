package free.gb.upto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @name MainActivity<br>
 * @description <i>This is the Application Main Activity</i><br>
 */
public class MainActivity extends Activity implements View.OnClickListener {
	
	InterstitialAd mInterstitialAd;
	public List<String> content;
	public ScrollView scroll;
	public Button back;
	public ImageView img;
	public Button next;
	public String direction = "next";
	public int navigationCount = 0;
	public int titleCurrent = 0;
	public int textCurrent = 1;
	public TextView title;
	public TextView text;
	public TextView page;
	public int lines = 0;
	public int pageCount = 1;
	
	
	@Override
	/**
	 * The method onCreate Called on the first activity launch and will,
	 * request no title bar, set the activity with the layout,
	 * register a listener for each button pressed and will
	 * initialise all images/title/text/page.
	 */
    protected void onCreate(Bundle savedInstanceState) {	
		/*
		 * Called on the first activity launch and will,
		 * request no title bar, set the activity with the layout,
		 * register a listener for each button pressed and will
		 * initialise all images/title/text/page.
		 */
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        
        AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		//don't forget to add <uses-permission android:name="android.permission.INTERNET" /> to the app manifest.xml
		
		// Rate us ! alert dialog
		RelativeLayout rateus = findViewById(R.id.rateus);rateus.setOnClickListener(this);
		Button star = findViewById(R.id.star);star.setOnClickListener(this);
		TextView rateustext = findViewById(R.id.textView3);rateustext.setOnClickListener(this);
		
		 // admob interstitial
	    mInterstitialAd = new InterstitialAd(MainActivity.this);
	    mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));	    
	    // Navigation that triggered the ad is deferred until it closes; direction records which
	    // way to replay, and a fresh ad is requested first so the next odd-count press has
	    // one ready.
	    mInterstitialAd.setAdListener(new AdListener() {
	    	@Override
		    public void onAdClosed() {
		      requestNewInterstitial();
		      if (direction == "next") {
		      nextPage();
		      }
		      if (direction == "back") {
		    	backPage();
		      }
		    }
		  });
	    requestNewInterstitial();	    
	    
	    
		// The raw content file holds alternating lines: even indexes are titles and odd indexes
		// are texts, so each page is one pair. lines always ends equal to content.size().
		try {
			InputStream inputStream = this.getResources().openRawResource(R.raw.content);
			try {
	            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				try {
					content = new ArrayList<String>();
					String line;
					
					// Each line becomes one entry; an empty line still counts as an entry and
					// keeps the pairing.
					while ((line = reader.readLine()) != null) {
						content.add(line);
						lines++;
					}
				} finally{
					reader.close();
				}
				
				
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			// read errors are ignored; whatever was read is kept
		}
        
        title = findViewById(R.id.textView1);
        text = findViewById(R.id.textView2);
        page = findViewById(R.id.page);
        
        scroll = findViewById(R.id.scrollView1);
        img = findViewById(R.id.imageView1);
        back = findViewById(R.id.back);
        next = findViewById(R.id.next);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        
        // Page images are looked up by name, img1, img2 and so on, matching pageCount.
        Drawable res = getResources().getDrawable(getResources().getIdentifier("drawable/img1" , null,  getPackageName() ));
        img.setImageDrawable(res);
        img.setTag("img1");
        img.setOnClickListener(this);
        
        // Needs at least two entries in content. A literal backslash-n in the file becomes a real
        // line break.
        String tit = content.get(0).toString().replace("\\n", "\n");
    	String txt = content.get(1).toString().replace("\\n", "\n");
        title.setText(tit);
        text.setText(txt);
        
        back.setVisibility(View.GONE);
        page.setText("1");
        
        // Two entries mean a single page, so neither navigation button is offered.
        if (lines == 2){
        	back.setVisibility(View.GONE);
        	next.setVisibility(View.GONE);
        }

	}//end of onCreate()
	
	@Override
	/**
	 * The method onClick Called on button pressed<br>
	 * will define an action for each button
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rateus: 
			rateus();
			break;
			
		case R.id.star: 
			rateus();
			break;
			
		case R.id.textView3: 
			rateus();
			break;	
			
		case R.id.next: 
			direction = "next";
			// navigationCount is bumped by every nextPage and backPage, so an ad is shown at most on every
			// second press. Example: presses at navigationCount 0 navigate at once; at 1 the ad shows, and
			// closing it runs nextPage, making navigationCount 2.
			if (mInterstitialAd.isLoaded()) 
			  {
				if((navigationCount & 1) != 0)
				{
					mInterstitialAd.show();
				}
				else
				{
					nextPage(); 			
				}
			  } 
			  else
				  {
				  nextPage(); 
			  }
			break;
		
		case R.id.back: 
			direction = "back";
			if (mInterstitialAd.isLoaded()) 
			  {
				if((navigationCount & 1) != 0)
				{
					mInterstitialAd.show();
				}
				else
				{
					backPage(); 			
				}
			  } 
			  else
				  {
				  backPage(); 
			  }
		
			break;
		}//end of switch
	}//end of onClick()
	
	@Override
	/**
	 * The method onBackPressed is called when the back button is pressed
	 */
	public void onBackPressed() {
		direction = "back";
		// Does not call super, so the system back key pages backwards and never finishes the
		// activity here.
		if (mInterstitialAd.isLoaded()) 
		  {
		    if((navigationCount & 1) != 0)
				{
					mInterstitialAd.show();
				}
				else
				{
					backPage(); 			
				}
		  } 
		  else
			  {
			  backPage(); 
		  }
	}
	
	/**
	 * The method rateus prompts the dialog Asking for someone to rate the app.<br>
	 */
	public void rateus(){		
		//Start rating !
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.ratedialog, null);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setTitle("Rate us !");
		dialogBuilder.setIcon(R.drawable.star);
		
		dialogBuilder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	RatingBar rb = dialogView.findViewById(R.id.ratingBar1);
		    	dialog.cancel();
		    	// Ratings 4 and 5 open this app's store page; the market scheme falls back to the
		    	// https page when no store app handles it.
		    	if (rb.getRating() == 4 || rb.getRating() == 5){
				      try {	startActivity(new Intent(Intent.ACTION_VIEW,	Uri.parse("market://details?id=" + getPackageName())));	}
				      catch(ActivityNotFoundException e) {	startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))); }
				    }
		    	// Ratings 1 to 3 open the store page for com.google.android.gms instead. Any
		    	// rating, including 0, is followed by the thanks dialog.
		    	if (rb.getRating() == 1 || rb.getRating() == 2 || rb.getRating() == 3){
				      try {	startActivity(new Intent(Intent.ACTION_VIEW,	Uri.parse("market://details?id=com.google.android.gms")));	}
				      catch(ActivityNotFoundException e) {	startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"))); }
				    }
		    	thanks();
		    }
		});
		// An empty listener still dismisses the dialog.
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {}
		});

		AlertDialog b = dialogBuilder.create();
		b.show(); 
		
	}//end of rateus()
	
	/**
	 * The method thanks prompts the dialog thanking the user of rating the app./>
	 */
	public void thanks() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("Thank You For Rating Us !")
	           .setPositiveButton("Done", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {}
	           });
	    builder.show();
	      }//end of thanks()
	
	/**
	 * This method load the interstitial request
	 */
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}//end of requestNewInterstitial()
	
	
	/**
	 * The action when the next button is clicked
	 */
	public void nextPage() {
		navigationCount = navigationCount +1;
		// titleCurrent and textCurrent always point at one pair and move by two. Example with 6
		// entries: page 1 shows 0 and 1, page 2 shows 2 and 3, page 3 shows 4 and 5, where
		// textCurrent 5 equals lines - 1 and next is hidden.
		if(textCurrent < lines -1){
        	back.setVisibility(View.VISIBLE);
        	String tit = content.get(titleCurrent + 2).toString().replace("\\n", "\n");
        	String txt = content.get(textCurrent + 2).toString().replace("\\n", "\n");
        	title.setText(tit);
            text.setText(txt);
            titleCurrent++;
            titleCurrent++;
            textCurrent++;
            textCurrent++;
        }
        if(textCurrent == lines -1){
        	next.setVisibility(View.GONE);
        }
        
        pageCount = pageCount+1;
        page.setText(String.valueOf(pageCount));
        
        
        Drawable res= getResources().getDrawable(getResources().getIdentifier("drawable/img" + String.valueOf(pageCount), null, getPackageName() ));
    	res.setBounds( 0, 0, res.getIntrinsicWidth(), 200 );
        img.setImageDrawable(res);
        img.setTag("img" + String.valueOf(pageCount));
        
        // Posted so the scroll runs after the new text is laid out; scrolling at once would use
        // the old height.
        scroll.post(new Runnable() {
			
			@Override
			public void run() {
				scroll.fullScroll(ScrollView.FOCUS_UP);

			}
		});
        
	}//end of nextPage()
	
	
	/**
	 * The action when the back button is clicked
	 */
	public void backPage() {
		navigationCount = navigationCount +1;
			// On the first page textCurrent is 1 and nothing moves, but navigationCount still advances.
			if(textCurrent >1){
            	String tit = content.get(titleCurrent -2).toString().replace("\\n", "\n");
            	String txt = content.get(textCurrent -2).toString().replace("\\n", "\n");
            	title.setText(tit);
                text.setText(txt);
                titleCurrent--;
                titleCurrent--;
                textCurrent--;
                textCurrent--;
                next.setVisibility(View.VISIBLE);
                
                pageCount = pageCount-1;
                page.setText(String.valueOf(pageCount));
                
            	Drawable res = getResources().getDrawable(getResources().getIdentifier("drawable/img" + String.valueOf(pageCount), null,  getPackageName() ));
                img.setImageDrawable(res);
                img.setTag("img" + String.valueOf(pageCount));
            }
            // Reaching the first pair pins pageCount to 1 and hides back, matching the state set
            // in onCreate.
            if(textCurrent == 1){
            	pageCount = 1;
                page.setText(String.valueOf(pageCount));
                
            	Drawable res =  getResources().getDrawable(getResources().getIdentifier("drawable/img" + String.valueOf(pageCount), null , getPackageName() ));
                img.setImageDrawable(res);
                img.setTag("img" + String.valueOf(pageCount));
            	
            	back.setVisibility(View.GONE);
            }
            
            scroll.post(new Runnable() {
    			
    			@Override
    			public void run() {
    				scroll.fullScroll(ScrollView.FOCUS_UP);

    			}
    		});

	}//end of backPage()

}//end of MainActivity
