/*
 * Static GL ES 2.0 helpers that compile and link shader programs from source strings or raw
 * resources, create and delete textures, and write an RGBA byte buffer to an image file. Textures
 * made by bitmapToTexture are recorded in two static maps keyed by texture id: one holds a tag and
 * the other a pixel size. deleteTexture removes both entries, and renderers read the size back
 * through getTextureSize. Failures return 0 in place of a GL id, or throw a RuntimeException from
 * checkEglError when EGL reports an error.
 */
package media.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Size;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.HashMap;

public abstract class GlUtils {
    /**
     * Texture id to the picTag string passed to bitmapToTexture; uses raw types, so values are
     * cast on read.
     */
    private static HashMap textureTags = new HashMap();
    /**
     * Texture id to Size; filled by bitmapToTexture and putTextureSize, and cleared per id by
     * deleteTexture.
     */
    private static HashMap textureSizes = new HashMap();

    public static void putTextureSize(Integer texId, Size size) {
        textureSizes.put(texId, size);
    }

    public static Size getTextureSize(Integer texId) {
        return (Size) textureSizes.get(texId);
    }

    /**
     * Uploads the bitmap into a new texture and returns its id. It returns 0 when the bitmap is
     * null or recycled, or when no id could be generated. texImage2D copies the pixels, so the
     * bitmap stays owned by the caller.
     */
    public static int bitmapToTexture(final Bitmap bitmap, boolean oesTexture, String picTag) {
        if (bitmap == null) {
            Log2.error("SGUtils", "BitmapToTexture() erro! bitmap=null");
            return 0;
        } else if (bitmap.isRecycled()) {
            Log2.error("SGUtils", "BitmapToTexture() erro! bitmap=null || bitmap.isRecycled()");
            return 0;
        }
        int texture;
        int[] textureType = new int[1];
        GLES20.glGenTextures(1, textureType, 0);
        texture = textureType[0];
        if (texture == 0) {
            Log2.error("SGUtils", "BitmapToTexture()->glGenTextures() erro");
            return 0;
        }

        int textureTarget;
        if (oesTexture) {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        } else {
            textureTarget = GLES20.GL_TEXTURE_2D;
        }

        //SRtoGPU 贴图
        GLES20.glBindTexture(textureTarget, texture);
        //设置放大 、缩小时的纹理过滤方式
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置贴图环绕方向
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        //GPU->PIC
        GLUtils.texImage2D(textureTarget, 0, bitmap, 0);
        GLES20.glBindTexture(textureTarget, 0);
        // Both maps take the new id as key, so deleteTexture can drop the two entries together.
        textureTags.put(textureType[0], picTag);
        textureSizes.put(textureType[0], new Size(bitmap.getWidth(), bitmap.getHeight()));
        return texture;
    }

    public static int createProgramFromRaw(Context context, int resId1, int resId2) {

        // Both resources are read before compiling. A failed read yields an empty string, which
        // makes loadShader return 0 unless checkEglError throws first.
        return createProgram(readRawResource(context, resId1), readRawResource(context, resId2));
    }


    public static String readRawResource(Context context, int resourceId) {  //读取RAW里的文件数据
        try (InputStream in = context.getResources().openRawResource(resourceId);
             InputStreamReader inputStreamReader = new InputStreamReader(in);
             BufferedReader bufReader = new BufferedReader(inputStreamReader)) {
            // Each line is re-terminated with a newline because readLine strips line endings, and
            // GLSL preprocessor lines such as #version end at a newline.
            StringBuffer result = new StringBuffer("");
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
            return result.toString();
        } catch (Exception e) {
            Log2.error("SGUtils", "readFromRaw异常！" + e.toString());
            // Read failures are logged and produce an empty string rather than an exception.
            return "";
        }
    }

    //创建着色器程序
    public static int createProgram(String vertexSource, String fragmentSource) {

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);  //创建顶点着色器
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            // The vertex shader compiled above is deleted so a failed fragment shader leaves
            // nothing behind. checkEglError then throws only if EGL also holds an error.
            GLES20.glDeleteShader(vertexShader);
            checkEglError("glLoadShader erro");
            return 0;
        }

        int program = GLES20.glCreateProgram();         //创建OpenGL ES程序，注意：需要在OpenGL渲染线程中创建，否则无法渲染
        if (program != 0) {    //着色器程序加载着色器
            GLES20.glAttachShader(program, vertexShader);   //将顶点着色器加入到程序
            GLES20.glAttachShader(program, pixelShader);    //将片元着色器加入到程序中
            GLES20.glLinkProgram(program);                  //链接着色器程序
            // Deleting right after linking is allowed: GL only flags attached shaders and frees
            // them together with the program.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(pixelShader);
            int[] linkStatus = new int[1];
            //​获取Program程序​连接状态，如果连接错误则获取失败信息
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            //若连接失败则报错并删除该程序
            if (linkStatus[0] != GLES20.GL_TRUE) {
                checkEglError("Could not link program:" + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                return 0;
            }
        } else {
            // When glCreateProgram returns 0, both shaders are still deleted and 0 is returned.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(pixelShader);
        }
        return program;
    }


    /**
     * Compiles source as the given shader type and returns the shader id. It returns 0 for null or
     * empty source, for a 0 id from glCreateShader, or for a failed compile; in that case the info
     * log is logged and the shader is deleted.
     */
    public static int loadShader(int shaderType, String source) { //加载着色器   //参数 类型  和  着色器的代码
        //创建顶点着色器类型 （GLES20.GL_VERTEX_SHADER）   或 片段着色器类型 （GLES20.GL_FRAGMENT_SHADER）
        if (source == null || source.length() == 0) {
            // This throws if EGL holds a pending error; otherwise the empty source just yields 0.
            checkEglError("glLoadShader()");
            return 0;
        }
        int shader = GLES20.glCreateShader(shaderType); //创建着色器
        if (shader != 0) {
            //将着色器源码添加到着色器对象中
            GLES20.glShaderSource(shader, source);      //source 着色器的脚本内容
            GLES20.glCompileShader(shader);             //编译着色器
            //通过以下步骤获取​编译状态，如果编译错误则获取失败信息
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                // If EGL also holds an error, this throws before the info log below is written and
                // before the shader is deleted.
                checkEglError("SGUtils:glLoadShader():Could not compile shader:" + shaderType);
                Log2.error("SGUtils", "glLoadShader() erro:" + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader); //如果编译失败，则删除着色器
                shader = 0;
            }
        }
        return shader;
    }



    /**
     * Calling eglGetError also resets the EGL error state. A value other than EGL_SUCCESS is
     * thrown with msg and the code in hex; otherwise the method returns quietly.
     */
    public static void checkEglError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) { //判断是否成功 成功就为EGL_SUCCESS
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
           // 12288 成功时
        }
    }


    /**
     * Creates an empty texture with linear filtering and edge clamping, and returns its id or 0.
     * Unlike bitmapToTexture, it uploads no pixels and records no tag or size, so getTextureSize
     * returns null for it until putTextureSize is called.
     */
    public static int createTexture(boolean oesTexture) {
        int textureTarget;
        if (oesTexture) {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES; //对应 HAL层面的贴图
        } else {
            textureTarget = GLES20.GL_TEXTURE_2D;  //对应CPU层面的贴图
        }         //创建存储贴图的缓冲区
        int[] textureType = new int[1];
        GLES20.glGenTextures(1, textureType, 0);
        //TextureID贴图纹理ID 重点
        int textureId = textureType[0];
        if (textureId == 0) {
            Log2.error("Square:createTexture", "glGenTextures erro");
            return 0;
        }
        //SRtoGPU 贴图
        GLES20.glBindTexture(textureTarget, textureId);
        //设置放大 、缩小时的纹理过滤方式
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置贴图环绕方向
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE); //设置贴图拉伸的范围
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        //解绑贴图
        GLES20.glBindTexture(textureTarget, 0);
        return textureId;
    }

    //有生成才要销毁
    public static void deleteProgram(int program) {
        if (program == 0) return;
        GLES20.glDeleteProgram(program);
    }

    //有生成才要销毁
    public static void deleteTexture(int textureId) {
        // Ids of 0 or below are ignored, so the 0 failure value returned by the creators can be
        // passed here without effect.
        if (textureId <= 0) return;
        int[] pids = new int[1];
        pids[0] = textureId;
        GLES20.glDeleteTextures(1, pids, 0);
        // The map entries go with the texture, so an id that GL hands out again later does not
        // carry an old tag or size.
        textureTags.remove(textureId);
        textureSizes.remove(textureId);
    }

    /**
     * Builds an ARGB_8888 bitmap of width by hight from data and compresses it to filePath. data
     * must hold at least width*hight*4 bytes. The stream is closed in finally even when writing
     * throws, and the IOException still reaches the caller.
     */
    public static void saveBitmap(String filePath, ByteBuffer data, int width, int hight, Bitmap.CompressFormat format, int quality)  //*压缩质量，0-100，100最高
            throws IOException {

        BufferedOutputStream os = null;

        try {
            // copyPixelsFromBuffer reads from the current position, so rewinding makes it start at
            // the first pixel however the buffer was filled.
            data.rewind();// 把position设为0 mark设为-1 不改变limit的值
            Bitmap mBitmap = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_8888); //创建一个适当大小和配置的新位图
            mBitmap.copyPixelsFromBuffer(data); //从缓冲区拷贝像素数据到位图
            os = new BufferedOutputStream(new FileOutputStream(filePath));
            mBitmap.compress(format, quality, os); //将保存在本地
            mBitmap.recycle(); // 回收资源
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }
}
