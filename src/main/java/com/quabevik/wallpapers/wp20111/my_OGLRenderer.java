/*
 * Draws the wallpaper background with OpenGL ES 2.0 and swaps in new images over time.
 * onSurfaceCreated builds the texture manager, the background and its programs; each
 * onSurfaceChanged recalculates my_State, loads the images for state's commonSlot and mipMapSlot
 * and sets the background extent. On each frame, when my_State reports a change and none is in
 * progress, a my_TextureLoader decodes the next image off the GL thread, and a later frame uploads
 * it into the next slot and frees it. _lock keeps a frame and the loader's completion flag from
 * interleaving, while setOffsets and refreshSettings feed scroll offsets and option changes into
 * my_State.
 */
package com.quabevik.wallpapers.wp20111;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class my_OGLRenderer implements GLSurfaceView.Renderer {
    my_Texture texturesManager;
    my_Background background;
    
    my_State state;

    int screenHeight;
    int screenWidth;

    my_Bitmap tempBitmap;
    /**
     * Set under _lock by the loader's onPostExecute and cleared by onDrawFrame after the upload;
     * the GL thread reads tempBitmap only once this is true.
     */
    boolean tempBitmapLoaded = false;
    
    GLSurfaceView glSurfaceView;

    String LOG_TAG = this.getClass().getName();

    final Object _lock = new Object();

	private Context context;

    public my_OGLRenderer(Context _context) {
        super();
		context = _context;
		
		state = new my_State(context);
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
    	texturesManager = new my_Texture(context, 3);

        background = new my_Background(context);

        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);

        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        GLES20.glDisable(GLES20.GL_BLEND);

        background.createAllPrograms();

        glGetError("onSurfaceCreated");
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, width, height);
        
        state.calc();

        // Landscape loads images at twice the surface width and portrait at three times, with
        // background.init given ±2 or ±3 to match; a 1080×1920 portrait surface loads at
        // 3240×1920.
        if(width>height){
        	screenWidth = width*2;
        	screenHeight = height;
        	texturesManager.load(state.commonSlot,  state.commonImageRes, screenWidth, screenHeight);
        	texturesManager.load(state.mipMapSlot,  state.mipMapImageRes, screenWidth, screenHeight);
            background.init(-2f, -1f, 2f, 1f, 2f);
        }
        else{
        	screenWidth = width*3;
        	screenHeight = height;
            texturesManager.load(state.commonSlot, state.commonImageRes, screenWidth, screenHeight);
        	texturesManager.load(state.mipMapSlot, state.mipMapImageRes, screenWidth, screenHeight);
            background.init(-3f, -1f, 3f, 1f, 2f);
        }

        glGetError("onSurfaceChanged");
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
    	synchronized (_lock) {
    		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    		boolean _changeFlag = state.getChangeFlag();

    		//если подошло время загрузки нового изображения
    		//и оно еще не загружается,
    		//загружаем его асинхронно
    		if (_changeFlag && !state.changeProcess) {
    			// Set before the task starts, so later frames start no second loader while this
    			// one runs; it is cleared only after the upload below.
    			state.changeProcess = true;
  
				my_TextureLoader mt = new my_TextureLoader();
				mt.execute();

    		}

    		// The upload happens here because GL calls must come from the thread that owns the GL
    		// context, not from the loader's thread.
    		if(tempBitmapLoaded){
    			texturesManager.load(state.getNextSlot(), tempBitmap);

    			// Runs after the upload and before changeProcess is cleared, so a new change is
    			// only acted on in a later frame.
    			state.calc();

        		state.changeProcess = false;

        		tempBitmap.free();
        		tempBitmapLoaded = false;
        	}
    		
    		draw();

    		glGetError("onDrawFrame");
    	}
    }

    private void draw() {
    	background.setPosition(state.offsetX);
    	background.draw(state);

        glGetError("draw");
    }

    public void setOffsets(float _offsetX, float _offsetY){
    	state.offsetX = _offsetX;
    	state.offsetY = _offsetY;
    }

    public void refreshSettings(){
    	state.refreshOptions();
    }
    
    /**
     * Reads one pending GL error and logs its name with the caller's prefix; any further queued
     * errors stay for a later check.
     */
    private void glGetError(String _prefix){
        String _glErrorStr;
        
        int _glError = GLES20.glGetError();
        if(_glError!=GLES20.GL_NO_ERROR) {
            switch (_glError) {
    	        case GLES20.GL_INVALID_ENUM: _glErrorStr = "GL_INVALID_ENUM"; break;
    	        case GLES20.GL_INVALID_VALUE: _glErrorStr =  "GL_INVALID_VALUE"; break;
    	        case GLES20.GL_INVALID_OPERATION: _glErrorStr =  "GL_INVALID_OPERATION"; break;
    	        case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION: _glErrorStr =  "GL_INVALID_FRAMEBUFFER_OPERATION"; break;
    	        case GLES20.GL_OUT_OF_MEMORY: _glErrorStr =  "GL_OUT_OF_MEMORY"; break;
    	        default: _glErrorStr = "GL_UNKNOWN_ERROR"; break;
            }
	        
	        Log.e(LOG_TAG + " (" + _prefix + ")", "(" + String.valueOf(_glError) + ") " + _glErrorStr);
	        
        }
        
    }
    
    /**
     * Decodes on a background thread and only sets the ready flag on completion, leaving the GL
     * upload to onDrawFrame.
     */
    class my_TextureLoader extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

        	// Frees any bitmap left from an earlier load before decoding the next.
        	if(tempBitmap!=null) {
        		tempBitmap.free();
				tempBitmap = null;

        		System.gc();
        	}
        	
        	int _width;
        	int _height;
        	
    		// Each side is clamped to texturesManager.maxTextureSize; a 3240-wide target with a
    		// limit of 2048 is decoded at 2048 wide.
    		if(screenWidth>texturesManager.maxTextureSize)
    			 _width = texturesManager.maxTextureSize;
    		else _width = screenWidth;

    		if(screenHeight>texturesManager.maxTextureSize)
    			 _height = texturesManager.maxTextureSize;
    		else _height = screenHeight;
    		
			// Decodes and crops the image that state names as next, at the clamped size.
			tempBitmap = new my_Bitmap(context, state.getNextImageRes(), _width, _height);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

    		// Set only after decoding finishes; a later onDrawFrame picks it up, under the same lock.
    		synchronized (_lock) {
    			tempBitmapLoaded = true;
    		}
        }
    }
   
}
