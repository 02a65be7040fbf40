/*
 * Records a short video clip from the device camera into a download_test folder on external
 * storage, then hands the file to a screen for composing a post. The SurfaceHolder callbacks own
 * the camera: surfaceCreated opens it and starts the preview, surfaceChanged sets a preview size
 * after autofocus, and surfaceDestroyed releases the recorder and the camera. The start/stop
 * button unlocks the camera into a MediaRecorder, names the file from the current time, and starts
 * a one-second countdown that ends the recording on its own. After a stop, the confirm button
 * passes the file path on and the discard button deletes the file, tied together by the shared
 * videoName and mStartedFlg fields.
 */
package com.pririren.yunyue.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ui.AddPostVideoActivity;
import com.pririren.yunyue.ui.SwipeBackActivity;
import com.pririren.yunyue.utils.LLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 视频录制
 */
public class AddVideoActivity extends SwipeBackActivity implements SurfaceHolder.Callback {
	private SurfaceHolder mSurfaceHolder;  
   	private SurfaceView mSurfaceview; 
   	private Camera myCamera;
   	private Camera.Parameters myParameters;
   	private int widths;
   	private int heights;
   	private ImageButton mBtnStartStop, mBtnSet, mBtnShowFile;
   	private MediaRecorder mediaRecorder;
   	private File dir;  
   	private TextView timeText;
   	/**
   	 * Base name of the latest recording; the confirm and discard buttons rebuild the path from it,
   	 * so it must not change between a stop and either button press.
   	 */
   	private String videoName = ""; 
    /**
     * True while a recording is running; the start/stop listener branches on it to decide whether
     * a click starts or stops.
     */
    private boolean mStartedFlg = false;
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
	private Camera.AutoFocusCallback mAutoFocusCallback = null;//自定义实现聚焦
	 private boolean isView =false;
	 
	 
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		// Window features must be requested before setContentView, so initScreen has to run first.
		initScreen();
		setContentView(R.layout.activity_addvideo); 
		mSurfaceview = (SurfaceView)findViewById(R.id.capture_surfaceview);  
		mSurfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// Surface类型  
		WindowManager  wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
	    int width = display.getWidth();
	    display.getHeight();
		// Requests a square buffer as wide as the display, so surfaceChanged later reports equal
		// width and height.
		mSurfaceview.getHolder().setFixedSize(width,width);// 分辨率  
		mSurfaceview.getHolder().setKeepScreenOn(true);// 屏幕常亮  
		timeText = (TextView)findViewById(R.id.capture_textview_information);
		mBtnStartStop = (ImageButton)findViewById(R.id.ib_stop);  
		mBtnSet = (ImageButton)findViewById(R.id.capture_imagebutton_setting);  
		mBtnShowFile = (ImageButton)findViewById(R.id.capture_imagebutton_showfiles);  
		mBtnShowFile.setVisibility(View.GONE);
		mBtnSet.setVisibility(View.GONE);
		mBtnShowFile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(AddVideoActivity.this,AddPostVideoActivity.class);// 跳转到另外一个界面  
					// Same file the recorder wrote: File drops the trailing slash of ALBUM_PATH,
					// so dir + "/" + videoName equals ALBUM_PATH + videoName.
					intent.putExtra("videoUrl", ALBUM_PATH+videoName+".mp4");
					startActivity(intent);// 启动  
					AddVideoActivity.this.finish();
				}catch(Exception e){
					Toast.makeText(AddVideoActivity.this, "确认错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mBtnSet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					File deletefile = new File(ALBUM_PATH+videoName+".mp4");
					deletefile.delete(); //删除不要的文件
					mBtnShowFile.setVisibility(View.GONE);
					mBtnSet.setVisibility(View.GONE);
					mBtnStartStop.setVisibility(View.VISIBLE);
					// Clearing the flag makes the next press of the restored record button start a
					// fresh recording.
					mStartedFlg = false;
				}catch(Exception e){
					Toast.makeText(AddVideoActivity.this, "删除错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		SurfaceHolder holder = mSurfaceview.getHolder();// 取得holder     
		holder.addCallback(this); // holder加入回调接口      
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// setType必须设置  

		// mkdir creates only the last folder, so the parent external storage directory must
		// already exist.
		dir = new File(ALBUM_PATH);  
		if (!dir.exists()) {
			dir.mkdir();
		}
		
		mBtnStartStop.setOnClickListener(  
			new OnClickListener() { 
				@Override
				public void onClick(View v) {
					if (!mStartedFlg){  
						mStartedFlg = true;
						// The recorder is kept across recordings; each stop or failure calls
						// reset, which returns it to a state where it can be configured again.
						if (mediaRecorder == null) {
							mediaRecorder = new MediaRecorder();
						}
						// The camera must stop its preview and be unlocked before MediaRecorder
						// can take it over.
						if (myCamera != null) {
							myCamera.stopPreview();
							myCamera.unlock();
							mediaRecorder.setCamera(myCamera);
						}
						try {  
							Long currLong = new Date().getTime();
							// Millisecond precision in the pattern keeps two recordings started
							// within the same second from sharing a file name.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
							videoName = sdf.format(currLong);
							
							mBtnStartStop.setBackgroundResource(R.drawable.stop);
							String path = dir + "/"+videoName + ".mp4";
							// MediaRecorder needs this order: sources, then output format, then
							// encoders and settings, then prepare and start; reordering makes the
							// calls throw IllegalStateException.
							mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 音频源
							mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 视频源
							mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 输出文件的格式
							mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 音频编码
							mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);// 视频编码
				            
				            mediaRecorder.setVideoSize(640, 480);//设置分辨率
				            // 10000 ms is ten seconds, the same span the countdown shows.
				            mediaRecorder.setMaxDuration(10000);//录制最长时间，录制够了就自动停止
							mediaRecorder.setOutputFile(path);
							mediaRecorder.setOrientationHint(90);//视频角度
							// 1 * 1024 * 1024 gives 1048576 bits per second.
							mediaRecorder.setVideoEncodingBitRate(1 * 1024 * 1024);//视频比特率
							mediaRecorder.setVideoFrameRate(10);//录制每秒的帧数
							mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());    
							mediaRecorder.prepare();    
							mediaRecorder.start();   
				            // The first countdown tick runs one second after recording starts.
				            handler.postDelayed(runnable, 1000);
						} catch (Exception e) {
							mStartedFlg = false;
							// Resetting after a failed setup lets the next press configure the
							// recorder from scratch.
							mediaRecorder.reset();
							mBtnStartStop.setBackgroundResource(R.drawable.start);
							LLog.d("ZZZ", e.toString()); 
							e. printStackTrace(); 
						}
						
					}else{
						try {  
							mStartedFlg = false;
							// If stop throws, the catch only logs, so the button swap below is
							// skipped while mStartedFlg is already false.
							mediaRecorder.stop();
							handler.removeCallbacks(runnable);
							// Zeroing the counter makes the next countdown begin again at 10s.
							recLen=0;
							mediaRecorder.reset();
							mBtnShowFile.setVisibility(View.VISIBLE);
							mBtnSet.setVisibility(View.VISIBLE);
							mBtnStartStop.setVisibility(View.GONE);
							mBtnStartStop.setBackgroundResource(R.drawable.start);
						} catch (Exception e) {
							LLog.d("ZZZ", e.toString()); 
							e. printStackTrace(); 
						}
					}
				}
			}
		);
    }
	
	/**
	 * Seconds elapsed in the current recording, advanced by the runnable below.
	 */
	int recLen = 0;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
	    @Override
	    public void run() {
	    	recLen++;
	    	// Trace: tick 1 shows 10s, tick 10 shows 1s, and tick 11 falls to the else branch,
	    	// shows 0s and stops the recording the same way the stop button does.
	    	if(recLen<11){
	    		timeText.setText((11-recLen)+"s");
	    		handler.postDelayed(this, 1000);
	    	}else{
	    		timeText.setText("0s");
	    		try{
		    		mStartedFlg = false;
		            mediaRecorder.stop();
					handler.removeCallbacks(runnable);
					recLen=0;
		            mediaRecorder.reset();
					mBtnShowFile.setVisibility(View.VISIBLE);
					mBtnSet.setVisibility(View.VISIBLE);
					mBtnStartStop.setVisibility(View.GONE);
					mBtnStartStop.setBackgroundResource(R.drawable.start);
	    		}catch(Exception e){
					e. printStackTrace(); 
				}
	    	}
	    }
	};

 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so the runnable does not touch views after the activity is gone.
		handler.removeCallbacks(runnable);
		
	}  
      
	@Override
	protected void onResume() {
		super.onResume();
		// Only acts once the surface has opened a camera; a recorder left from an earlier run is
		// stopped and reset, with the stop error ignored when it was not recording.
		if (myCamera != null) {
			myCamera.startPreview();
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				mediaRecorder.reset();
			}
		}
	}
	
	/**
	 * 初始化屏幕
	 */
	public void initScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A translucent pixel format for the window, set together with the full-screen flags.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}
	
	
	public void initCamera(int width,int height) {
		if(myCamera != null){
			// Parameters are read, edited, and written back as a whole by setParameters.
			myParameters = myCamera.getParameters();
			Point point = new Point(width, height);
			point=getBestCameraResolution(myParameters,point);
			myParameters.setPreviewSize(point.x, point.y);
			widths=point.x;
			heights=point.y;
			myParameters.setFocusMode("continuous-video");
			myParameters.setPictureSize(point.x, point.y);
		    myParameters.setJpegQuality(100);  
		    try {
		        // A device that rejects any of these values throws here; the catch lets the
		        // preview still start with the old parameters.
		        myCamera.setParameters(myParameters);
		    } catch (RuntimeException e) {
		        e.printStackTrace();
		    }
		    myCamera.startPreview();
		    // Ends any autofocus run started earlier, so the continuous-video focus mode set above
		    // governs focusing.
		    myCamera.cancelAutoFocus();
		    isView = true;
		}
    }
	
	
	/**   
	 * 通过对比得到与宽高比最接近的预览尺寸   
	 * @param parameters 相机参数，提供预览尺寸列表   
	 * @param screenResolution 需要被进行对比的原宽高     
	 * @return 得到与原宽高比例最接近的尺寸   
	 */
	private Point getBestCameraResolution(Camera.Parameters parameters, Point screenResolution) {
		// Starts high so, in practice, the first listed size is taken and then replaced only by a
		// strictly closer ratio; ties keep the earlier size.
		float mindiff = 100f;
		float x_d_y = (float)screenResolution.x / (float)screenResolution.y;
	    Camera.Size best = null;
	    List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
	    for (Camera.Size s : supportedPreviewSizes) {
	       // Compares height/width of each size with x/y of the target. With the square surface
	       // the target is 1.0: 640x480 gives 0.75, a difference of 0.25, which beats 1280x720 at
	       // 0.5625, a difference of 0.4375.
	       float tmp = Math.abs(((float)s.height / (float)s.width) - x_d_y);
	       if (tmp < mindiff) {
	           mindiff = tmp;
		       best = s;
			}
		}
		return new Point(best.width, best.height);
	}
	
	
	/** 
	 * 获取指定文件大小 
	 * 
	 * @param file 文件
	 * @return 文件大小
	 * @throws Exception 
	 */  
	private static long getFileSize(File file) throws Exception {  
		// Uses available() on a fresh stream as the size; a missing file is created empty and 0 is
		// returned.
		long size = 0;  
		if (file.exists()) {  
		    FileInputStream fis = null;  
		    fis = new FileInputStream(file);  
		    size = fis.available();  
		  } else {  
		      file.createNewFile();  
		      Log.e("获取文件大小", "文件不存在!");  
		  }  
		  return size;  
	}  
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			mSurfaceHolder = holder;
			// If opening fails the catch leaves myCamera null, and the other methods then skip
			// their camera steps through their null checks.
			myCamera = Camera.open();
			myCamera.setPreviewDisplay(holder);
			myCamera.setDisplayOrientation(getPreviewDegree(this));
			myCamera.autoFocus(new AutoFocusCallback() {
				
				@Override
				public void onAutoFocus(boolean isFocused, Camera camera) {
				}
			});
			myCamera.startPreview();
		} catch (Exception e) {
			e. printStackTrace(); 
		}

	}
	
	/**
	 * Maps display rotation to the preview's clockwise rotation; an upright phone (ROTATION_0)
	 * gets 90, which matches the 90-degree hint given to the recorder.
	 */
	public static int getPreviewDegree(Activity activity) {
		int degree=0;
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
        case Surface.ROTATION_0:
            degree = 90;
            break;
        case Surface.ROTATION_90:
            degree = 0;
            break;
        case Surface.ROTATION_180:
            degree = 270;
            break;
        case Surface.ROTATION_270:
            degree = 180;
            break;
        }
        return degree;

	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
		if(myCamera != null) {
			widths=width;
			heights=height;
			 try {
				  // The preview size is applied only after a successful focus; a failed focus
				  // leaves the current preview settings in place.
				  myCamera.autoFocus(new AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if(success){
							initCamera(width,height);
							camera.cancelAutoFocus();
						}
					}
				 });
			 } catch (Exception e) {
				// When autoFocus itself throws, the preview size is applied directly instead.
				initCamera(width,height);
				myCamera.cancelAutoFocus();
			 }
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceview = null;
		mSurfaceHolder = null;
	    // The recorder is released before the camera it may be holding, and both fields are
	    // cleared so later null checks skip them.
	    if (mediaRecorder != null) {
	        mediaRecorder.release();
	        mediaRecorder = null;
	    } 
	    if (myCamera != null) {
	        myCamera.stopPreview();
	        myCamera.release();
	        myCamera = null;
	    }
	}
}
