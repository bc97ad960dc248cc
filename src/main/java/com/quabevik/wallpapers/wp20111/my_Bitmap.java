/*
 * Decodes a drawable resource into a bitmap that is centre-cropped and scaled to fill a target
 * width and height. The constructor first reads only the image bounds, picks a power-of-two sample
 * size from those bounds, the target size and the heap still available, and decodes at that size.
 * createScaledBitmap then crops the decode to the target aspect ratio and scales it, and the
 * decoded copy is recycled unless it was returned as the result. The result stays in bitmap until
 * free recycles it; getWidth and getHeight report 0 once it is null or recycled.
 */
package com.quabevik.wallpapers.wp20111;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class my_Bitmap {

	int maxWidth = 0;
	int maxHeight = 0;
	Bitmap bitmap = null;

	private Context context;

	my_Bitmap(Context _context, int _resId, int _maxWidth, int _maxHeight){
		context = _context;

		maxWidth = _maxWidth;
		maxHeight = _maxHeight;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth, outHeight and the densities without allocating pixels.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565; // уменьшаем вес в 2 раза
		BitmapFactory.decodeResource(context.getResources(), _resId, options);

		options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;

		Bitmap tbitmap = BitmapFactory.decodeResource(context.getResources(), _resId, options);

		// Выставляем целевой размер загружаемого изображения с учетом сохранения пропорции
		// и освобождаем память из-под текстуры, если она еще занята

		if(bitmap!=null) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();

		// Yields exactly the requested size; see createScaledBitmap for the crop.
		bitmap = createScaledBitmap(tbitmap, maxWidth, maxHeight);

		// At the target size already, createBitmap hands back the source itself.
		if(bitmap!=tbitmap) tbitmap.recycle();

		System.gc();
	}

    public static int calculateInSampleSize(BitmapFactory.Options options, int _maxWidth, int _maxHeight) {

		// Resource decoding scales by target over source density, so sizes are compared as
		// decoded; a 1000×500 image in a 160 dpi folder on a 320 dpi screen counts as 2000×1000.
		float densityKoeff = (float) options.inTargetDensity / options.inDensity;

		final int height = (int) (options.outHeight * densityKoeff);
		final int width = (int) (options.outWidth * densityKoeff);

		int inSampleSize = 1;

		if (height > _maxHeight || width > _maxWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			Runtime rt = Runtime.getRuntime();

			long totalMemory = rt.totalMemory();
			long freeMemory = rt.freeMemory();
			long maxMemory = rt.maxMemory();

			// Two bytes per pixel, matching the RGB_565 config the constructor requests.
			long deltaForResultBitmap = _maxWidth * _maxHeight * 2;
			// The budget is half of the heap still obtainable, after reserving room for the result
			// bitmap, and no less than zero, so the loop below ends once the decode comes to zero.
			long maxAvailableMemory = Math.max(0, (maxMemory - totalMemory + freeMemory - deltaForResultBitmap) / 2);

			long memoryFact = (long) (height * width) / (long) Math.pow(inSampleSize, 2) * 2;

			// Doubles the sample size while the decode exceeds the budget or both halved sides
			// still exceed the target; for 4000×3000 into 1000×800 with ample memory, at 1 the
			// halves 2000 and 1500 both exceed, so it goes to 2, and at 2 the height half 750 does
			// not exceed 800, so 2 is returned.
			while (memoryFact > maxAvailableMemory ||
					((halfHeight / inSampleSize) > _maxHeight) &&
					((halfWidth / inSampleSize) > _maxWidth)) {
				inSampleSize *= 2;
				memoryFact = (long) (height * width) / (long) Math.pow(inSampleSize, 2) * 2;
			}

		}

		return inSampleSize;
	}

	/**
	 * A source narrower than the target keeps its full width and trims top and bottom equally;
	 * otherwise it keeps its full height and trims the sides; the matrix then scales the crop up
	 * or down to the target. For 1000×1000 into 2000×1000, ratio 1 < 2 gives scale 2 and a crop
	 * 500 high from y = 250, scaled to 2000×1000. A null bitmap gives null.
	 */
	public static Bitmap createScaledBitmap(Bitmap _bitmap, int _maxWidth, int _maxHeight) {
		Bitmap result = null;

		if(_bitmap!=null){

			float _scale;
			int _deltaX = 0;
			int _deltaY = 0; 

			int _curWidth = _bitmap.getWidth();
			int _curHeight = _bitmap.getHeight();

			float _curRatio = (float)_curWidth / (float)_curHeight;
			float _displayRatio = (float)_maxWidth / (float)_maxHeight;

			int _newWidth;
			int _newHeight;

			if (_curRatio < _displayRatio){
				_scale = (float)_maxWidth/(float)_curWidth;
				_newWidth = _curWidth;
				_newHeight = (int)((float)_maxHeight / _scale);
				_deltaY = (_curHeight - _newHeight) / 2; 
			}
			else {
				_scale = (float)_maxHeight/(float)_curHeight;
				_newWidth = (int)((float)_maxWidth / _scale);
				_newHeight = _curHeight;
				_deltaX = (_curWidth - _newWidth) / 2;		
			}

			android.graphics.Matrix _matrix = new android.graphics.Matrix();
			_matrix.postScale(_scale, _scale);

			// Keeps the crop rectangle inside the source if float rounding pushes an offset below
			// zero or the width or height past an edge.
			if(_deltaX<0) _deltaX = 0;
			if(_deltaY<0) _deltaY = 0;

			if (_deltaX + _newWidth > _bitmap.getWidth()) {
				_newWidth = _bitmap.getWidth() - _deltaX;
			}
			if (_deltaY + _newHeight > _bitmap.getHeight()) {
				_newHeight = _bitmap.getHeight() - _deltaY;
			}

			result = Bitmap.createBitmap(_bitmap, _deltaX, _deltaY, _newWidth, _newHeight, _matrix, true);
		}

		return result;

	}
	
	public int getWidth(){
		int result = 0;
		if(bitmap!=null && !bitmap.isRecycled()) result = bitmap.getWidth();
		return result;
	}

	public int getHeight(){
		int result = 0;
		if(bitmap!=null && !bitmap.isRecycled()) result = bitmap.getHeight();
		return result;
	}
	
	/**
	 * Can be called more than once; a null or already recycled bitmap is not recycled again.
	 */
	public void free(){
		if(bitmap!=null && !bitmap.isRecycled())bitmap.recycle();
		bitmap = null;
		System.gc();
	}

}
