/*
 * Owns a fixed number of GL texture names, where slot n uses both textures[n] and texture unit
 * GL_TEXTURE0+n. Each load binds the slot's texture on its own unit, sets nearest filtering and
 * edge clamping, uploads the bitmap, and builds mipmaps. GL errors are checked after construction
 * and after each load and logged with a tag. All calls need a current GLES 2.0 context on the
 * calling thread.
 */
package com.quabevik.wallpapers.wp20111;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class my_Texture {
  private String LOG_TAG = this.getClass().getName();
  /**
   * Slot index to texture unit; it has 32 entries, so a slot of 32 or more throws
   * ArrayIndexOutOfBoundsException.
   */
  private final int[] textureSlots = new int[]{GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE4, GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7, GLES20.GL_TEXTURE8, GLES20.GL_TEXTURE9, GLES20.GL_TEXTURE10, GLES20.GL_TEXTURE11, GLES20.GL_TEXTURE12, GLES20.GL_TEXTURE13, GLES20.GL_TEXTURE14, GLES20.GL_TEXTURE15, GLES20.GL_TEXTURE16, GLES20.GL_TEXTURE17, GLES20.GL_TEXTURE18, GLES20.GL_TEXTURE19, GLES20.GL_TEXTURE20, GLES20.GL_TEXTURE21, GLES20.GL_TEXTURE22, GLES20.GL_TEXTURE23, GLES20.GL_TEXTURE24, GLES20.GL_TEXTURE25, GLES20.GL_TEXTURE26, GLES20.GL_TEXTURE27, GLES20.GL_TEXTURE28, GLES20.GL_TEXTURE29, GLES20.GL_TEXTURE30, GLES20.GL_TEXTURE31};
  //количество слотов текстур
  public int maxSlotsCount;
  //массив текстур
  public int[] textures;
  public int maxTextureSize;
  Context context;

  //конструктор
  public my_Texture(Context _context, int _count){
    context = _context;
    maxSlotsCount = _count;
    textures = new int[maxSlotsCount];
    GLES20.glGenTextures(textures.length, textures, 0);
    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    int _maxTextureSize[] = new int[1];
    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, _maxTextureSize, 0);
    maxTextureSize = _maxTextureSize[0];
    glGetError("Constructor");
  }

  /**
   * Clamps width and height separately before decoding: with a maximum of 2048, a request of
   * 4096x1024 becomes 2048x1024, changing the aspect ratio.
   */
  public void load(int _slot, int _resId, int _width, int _height){
    //проверка разрешения текстуры
    if (_width > maxTextureSize){
      _width = maxTextureSize;
    }
    if (_height > maxTextureSize){
      _height = maxTextureSize;
    }
    // Ids of zero or below are logged and skipped, yet the GL error check still runs.
    if (_resId > 0){
      //указываем какой текстуре закрепить битмап
      GLES20.glActiveTexture(textureSlots[_slot]);
      //привязываем текстуру
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[_slot]);
      // These parameters apply to the texture just bound, so they must follow glBindTexture.
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST); // фильтрация
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE); //заворачивание по оси Х
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); //заворачивание по оси У
      //загружаем текстуру
      my_Bitmap myBitmap = new my_Bitmap(context, _resId, _width, _height);
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, myBitmap.bitmap, 0);
      // Safe to release here, because texImage2D has already copied the pixels into GL.
      myBitmap.free();
      GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
      Log.i(LOG_TAG, "Загружена текстура с номером слота = "+_slot);
    }else{
      Log.e(LOG_TAG, "Неправильное значение идентификатор рисунка для загрузки");
    }
    glGetError("load1");
  }

  /**
   * Variant for a caller-owned bitmap: there is no size clamp, and the bitmap is not freed here.
   */
  public void load(int _slot, my_Bitmap _bitmap){
    if (_bitmap != null){
      //указываем какой текстуре закрепить битмап
      GLES20.glActiveTexture(textureSlots[_slot]);
      //привязываем текстуру
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[_slot]);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST); // фильтрация
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE); //заворачивание по оси Х
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); //заворачивание по оси У
      //загружаем текстуру
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, _bitmap.bitmap, 0);
      GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
      Log.i(LOG_TAG, "Загружена текстура с номером слота = "+_slot);
    }else{
      Log.e(LOG_TAG, "Неправильное значение идентификатор рисунка для загрузки");
    }
    glGetError("load2");
  }  

  public int getTextureName(int _slot){
    return this.textures[_slot];
  }

  public int getTextureSlot(int _slot){
    return this.textureSlots[_slot];
  } 

  /**
   * Returns 0 if no texture array exists.
   */
  public int getCount(){
    int result = 0;
    if (textures != null){
      result = textures.length;
    }
    return result;
  } 
  
  /**
   * Reads a single error flag per call, so if GL queued several errors, only one is logged now and
   * the rest surface on later checks.
   */
  private void glGetError(String _prefix){
    //Проверка на ошибки 
    int _glError = GLES20.glGetError();
    if (_glError != GLES20.GL_NO_ERROR){
      String _glErrorStr;
      switch (_glError) {
      case GLES20.GL_INVALID_ENUM:
        _glErrorStr = "GL_INVALID_ENUM";
        break;
      case GLES20.GL_INVALID_VALUE:
        _glErrorStr = "GL_INVALID_VALUE";
        break;
      case GLES20.GL_INVALID_OPERATION:
        _glErrorStr = "GL_INVALID_OPERATION";
        break;
      case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
        _glErrorStr = "GL_INVALID_FRAMEBUFFER_OPERATION";
        break;
      case GLES20.GL_OUT_OF_MEMORY:
        _glErrorStr = "GL_OUT_OF_MEMORY";
        break;
      default:
        _glErrorStr = "GL_UNKNOWN_ERROR";
      }
      Log.e(LOG_TAG+" ("+_prefix+")", "("+String.valueOf(_glError)+") "+_glErrorStr); 
    }
  }  
}
