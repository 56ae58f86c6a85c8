/*
 * Start screen that takes the user to a framed photo either from a gallery pick or straight
 * through the camera button. The gallery path opens a system chooser with a wait dialog. It then
 * looks up the picked file's path on a worker thread, stores an id and that path in the shared
 * PhotoContext, and opens SelectFrameActivity. The camera button opens SelectFrameActivity
 * directly without setting PhotoContext. Back shows an exit dialog, and destruction empties two
 * image folders.
 */
package com.taldetor.android.photo.funnycamskids;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.taldetor.android.BaseActivity;
import com.taldetor.android.PhotoContext;
import com.taldetor.android.SinContext;
import com.taldetor.android.photo.SelectFrameActivity;
import com.taldetor.android.photo.view.FrameView;
import com.taldetor.android.util.PhotoUtils;

import org.json.JSONObject;

public class FirstActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog progressDialog = null;
	
	public static final int REQUEST_GET_PICK_FROM_ALBUM = 1;
	public static final int REQUEST_GET_PICK_FROM_CAMERA = 2;
	/**
	 * Shared static mode flag; each button press overwrites it before its flow starts.
	 */
	public static int imageType = 1;
	public static final int IMAGE_FROM_GALLERY = 1;
	public static final int IMAGE_FROM_CAMERA = 2;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.first);

		Button bGallery = findViewById(R.id.getImageButtonId);
		bGallery.setOnClickListener(this);
		
		Button bCamera = findViewById(R.id.getCameraFithFrame);
		bCamera.setOnClickListener(this);
		
		// Registers for configuration updates, then applies an already loaded config at once; a
		// null config is skipped here.
		SinContext.getContext(null).addListener(this);
		final JSONObject jsonConf = SinContext.getContext(null).getJsonConfig();
		if(jsonConf != null){
			onSinConfigurationChange(jsonConf);
		}
		
	}
	
	public void onClick(View v) {
		if(v.getId() == R.id.getImageButtonId){			
			// Rotation is reset so a new image does not inherit the previous one's angle.
			FrameView.imageDegree = 0;
			imageType = IMAGE_FROM_GALLERY; 
			openImagesFromGallery();
			
			SinContext.trackEvent("clicks", "image_from_gallery", "clicked");
		}
		if(v.getId() == R.id.getCameraFithFrame){
			FrameView.imageDegree = 0;
			imageType = IMAGE_FROM_CAMERA;

			getCameraWithFrame();
			
			SinContext.trackEvent("clicks", "image_from_camera", "clicked");
		}
	}
	
	private void openImagesFromGallery(){
		// Indeterminate, cancelable dialog; onActivityResult dismisses it whatever the chooser
		// returns.
		progressDialog = ProgressDialog.show(this, "",
		                "Loading. Please wait...", true, true);
		Intent i = new Intent();
		i.setType("image/*");
		i.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 lets onActivityResult tell this pick apart from other results.
		startActivityForResult(Intent.createChooser(i,"Select Picture"), REQUEST_GET_PICK_FROM_ALBUM);
	}
	
	private void getCameraWithFrame(){
		// Started without a request code, so no result comes back for this flow.
		Intent i = new Intent(this, SelectFrameActivity.class);
		startActivity(i);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// exit confirmation dialog
			showDialog(DIALOG_EXIT);
			
			result = true;
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
		}
		}

		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the loading dialog for every result, including a cancelled chooser.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();}
		// Only a successful album pick continues; anything else just leaves the dialog closed.
		if (resultCode == RESULT_OK && requestCode==REQUEST_GET_PICK_FROM_ALBUM) {
			progressDialog = ProgressDialog.show(this, "", "Please wait...", true, true);
			// The path lookup runs off the UI thread, so startMainActivityFor also runs on this
			// worker thread; the wait dialog closes when it is done.
			new Thread(){
				public void run(){
					//get image from gallery
					String path = PhotoUtils.getRealPathFromAlbumPic(FirstActivity.this, data);
					startMainActivityFor(path);
					progressDialog.dismiss();
				}
			}.start();
		}
	}
	
	
	
	private void startMainActivityFor(String path){
		// Id is the millisecond clock as text, e.g. 1234567 ms gives "1234567".
		String imageId = ""+System.currentTimeMillis();
		PhotoContext.getContext().setImageId(imageId);
		PhotoContext.getContext().setOriginalImagePath(path);
		
		Intent i = new Intent(this, SelectFrameActivity.class);
		
		startActivity(i);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		

		// Paths join two string resources with "/", e.g. "dirA" and "cache" give "dirA/cache";
		// both cache and resent folders are emptied when the screen is destroyed.
		String absolutePath = getString(R.string.image_dir) + "/" + getString(R.string.cache_dir);
		PhotoUtils.clearDir(this, absolutePath);
		
		String resentPath = getString(R.string.image_dir) + "/" + getString(R.string.resent_dir);
		PhotoUtils.clearDir(this, resentPath);
	}
}
