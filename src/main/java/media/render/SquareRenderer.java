/*
 * Draws a single textured quad whose vertices span a fixed width-by-height rectangle, stretched
 * onto a target rectangle and then combined with a view matrix sent as the uMVPMatrix uniform. The
 * constructor builds three shader programs from raw resources, plus direct buffers for the four
 * vertices and the strip indices. drawTextureMatrix picks a program, feeds attributes and
 * uniforms, sets blending, binds the texture and draws. finalize deletes the programs.
 * Construction and drawing need a current GL context on the calling thread.
 */
package media.render;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;

import app.geometry.Matrix3;
import app.geometry.Rect2;

import com.norratec.sggl.R;
import com.norratec.sggl.core.SGBlendMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/*
    绘制图片  视频图像  矩形色块

 */
public class SquareRenderer {
    private final int vertexCount = 4; //顶点个数
    private final int positionComponents = 3; //顶点坐标XYZ
    /**
     * 3 floats of 4 bytes make 12 bytes, which is passed as the stride so positions are read
     * tightly packed.
     */
    private final int vertexStride = positionComponents * 4; // 每个顶点占用的字节数（一个float占4字节）
    private final int texCoordComponents = 2; //贴图坐标XY
    /**
     * 2 floats of 4 bytes make 8 bytes per texture-coordinate pair.
     */
    private final int texCoordStride = texCoordComponents * 4;

    /**
     * The corners are listed as (0,0), (0,h), (w,h), (w,0), so the strip order 0,1,3,2 gives
     * triangles 0-1-3 and 1-3-2, which cover the quad without a diagonal crossing.
     */
    private final short indices[] = new short[]{0, 1, 3, 2};
    private int textureProgram = 0; //贴图绘制 着色器ID
    private int oesProgram = 0; //动态图片 着色器ID
    private int colorProgram = 0;  //色块绘制 着色器ID
    private float width;
    private float height;

    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;

    ByteBuffer vertexBytes = null;
    ByteBuffer indexBytes = null;

    /**
     * width and height fix the vertex rectangle for this renderer's lifetime; each draw reaches
     * its target by stretching this rectangle.
     */
    public SquareRenderer(Context context, float width, float height) {

        this.width = width;
        this.height = height;

        //着色器程序
        textureProgram = GlUtils.createProgramFromRaw(context, R.raw.square_texture_v, R.raw.square_texture_f);
        // The OES and 2D programs share one vertex shader; only the fragment shader differs for
        // external textures.
        oesProgram = GlUtils.createProgramFromRaw(context, R.raw.square_texture_v, R.raw.square_texture_oes_f);
        colorProgram = GlUtils.createProgramFromRaw(context, R.raw.color_square_v, R.raw.color_square_f);
        //顶点坐标数据
        float[] vertices = new float[]{
                0.0f, 0.0f, 0.0f, //(x,y,z)
                0.0f, height, 0.0f,
                width, height, 0.0f,
                width, 0.0f, 0.0f};

        //分配本地内存，接收顶点坐标数据
        vertexBytes = ByteBuffer.allocateDirect(vertices.length * 4); // one float = 4 bytes
        vertexBytes.order(ByteOrder.nativeOrder());  //使用设备硬件的本地字节序
        vertexBuffer = vertexBytes.asFloatBuffer(); //从ByteBuffer创建一个浮点缓冲区
        vertexBuffer.put(vertices); //设置顶点坐标数据
        vertexBuffer.position(0);   //设置缓冲区的位置，读取后恢复位置
        //顶点索引数据分配本地内存
        indexBytes = ByteBuffer.allocateDirect(indices.length * 2); // one short = 2 bytes
        indexBytes.order(ByteOrder.nativeOrder());
        //索引缓冲区
        indexBuffer = indexBytes.asShortBuffer(); //从ByteBuffer创建一个短整型缓冲区
        indexBuffer.put(indices);
        indexBuffer.position(0);
        Log.d("SGSquareRender", "allocateDirect");

    }


    /**
     * Builds a fresh direct buffer of texture coordinates, one pair per vertex in the same corner
     * order as the vertex array. This lets src pick the sampled sub-rectangle, so (0,0,0.5,1)
     * samples the left half of the texture.
     */
    private FloatBuffer createTexCoordBuffer(Rect2 rect) {

        float[] texCoord = new float[]{     //与顶点坐标一一对应
                rect.minX, rect.minY,
                rect.minX, rect.maxY,
                rect.maxX, rect.maxY,
                rect.maxX, rect.minY,
        };
        ByteBuffer texBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
        texBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer texCoordBuffer = texBuffer.asFloatBuffer();
        texCoordBuffer.put(texCoord);
        texCoordBuffer.position(0);
        return texCoordBuffer;
    }

    public void drawTexture2(int textureId, Matrix3 viewMatrix, Rect2 sgRect, SGBlendMode blendMode, boolean oesTexture, float texAlpha, int glProgram) {
        // Draws the whole texture through the unit source rectangle, with vVal set to 0.
        drawTextureMatrix(textureId, new Rect2(0, 0, 1, 1), viewMatrix, sgRect, blendMode, oesTexture, texAlpha, glProgram,0.0f);
    }

    public void drawTextureMatrix(int textureId, Rect2 src, Matrix3 viewMatrix, Rect2 sgRect,
                                  SGBlendMode blendMode, boolean oesTexture, float alpha, int glProgram,float value) {
        FloatBuffer texCoordBuffer = createTexCoordBuffer(src);
        Rect2 srcRect = new Rect2(0, 0, width, height);
        // stretchMatrixTo maps the fixed quad onto sgRect, and the result is combined with
        // viewMatrix. For example, a 100x100 quad drawn into a 200x50 target is scaled by 2
        // horizontally and by 0.5 vertically.
        Matrix3 projMatrix = srcRect.stretchMatrixTo(sgRect).multiply(viewMatrix);
        projMatrix.transform(srcRect);

      // A glProgram of 0 selects a built-in program by texture kind. Any other value is used as
      // given and is driven through the same attribute and uniform names below.
      if (glProgram==0) {
          if (oesTexture) {
              glProgram = oesProgram;
          } else {
              glProgram = textureProgram;
          }
      }
        GLES20.glUseProgram(glProgram);
        //SR->GPU 顶点
        int aPositionHandle = GLES20.glGetAttribLocation(glProgram, "aPosition");
        GLES20.glEnableVertexAttribArray(aPositionHandle);
        GLES20.glVertexAttribPointer(aPositionHandle, positionComponents, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        //SR->GPU 贴图坐标
        int aCoordinateHandle = GLES20.glGetAttribLocation(glProgram, "aCoordinate");
        GLES20.glEnableVertexAttribArray(aCoordinateHandle);
        GLES20.glVertexAttribPointer(aCoordinateHandle, texCoordComponents, GLES20.GL_FLOAT, false, texCoordStride, texCoordBuffer);
        // SR->GPU 变换矩阵(uMVPMatrix)
        int vMVPMatrixHandle = GLES20.glGetUniformLocation(glProgram, "uMVPMatrix");
        float[] mat = new float[16];
        // toArray4 fills the 16 floats sent to uMVPMatrix; with transpose false, GL reads them in
        // column-major order.
        projMatrix.toArray4(mat);
        GLES20.glUniformMatrix4fv(vMVPMatrixHandle, 1, false, mat, 0);
        // SR->GPU ALPHA
        int vAlphaHandle = GLES20.glGetUniformLocation(glProgram, "vAlpha");
        GLES20.glUniform1f(vAlphaHandle, alpha);
        //SR->GPU 贴图 大小
        int vTexSizeHandle  = GLES20.glGetUniformLocation(glProgram, "vTexSize");
        // A location of -1 means the program lacks that uniform, so vTexSize and vVal are only set
        // when present. When the shader reads vTexSize, the texture needs a recorded size, set by
        // bitmapToTexture or putTextureSize, because getTextureSize returns null otherwise.
        if(vTexSizeHandle!=-1)
        {
            Size size= GlUtils.getTextureSize(textureId);
            GLES20.glUniform2i(vTexSizeHandle,size.getWidth(),size.getHeight());
        }
        //SR->GPU vVal 浮点数
        int vValHandle  = GLES20.glGetUniformLocation(glProgram,"vVal");
        if(vValHandle!=-1) GLES20.glUniform1f(vValHandle,value);

        // ALPHA gives src*a + dst*(1-a). SRC adds the full source to the destination scaled by one
        // minus the source color. MASK keeps dst*a, so a source alpha of 0 clears the pixel and 1
        // leaves it unchanged.
        switch (blendMode) {
            case NONE:
                GLES20.glDisable(GLES20.GL_BLEND); //禁用
                break;
            case ALPHA:
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); //默认的混合模式
                break;
            case SRC:
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);  //使用源颜色来计算   SRC
                // + 目标颜色剩余的部分
                break;
            case MASK:
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_SRC_ALPHA);  //蒙版
                break;
            // An unknown mode is only logged, and blending stays in whatever state it had before
            // this call.
            default:
                Log2.error("SGSquareRender", "drawTexture()  blendMode参数值不对");
                break;
        }

        //GPU->PIC
        if (oesTexture) {
            // The bind target must match the kind of texture, or the sampler in the chosen program
            // will not see it.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        //渲染
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        // Attribute arrays and blending are switched off after each draw so this draw's state does
        // not carry into later GL calls.
        GLES20.glDisableVertexAttribArray(aPositionHandle);
        GLES20.glDisableVertexAttribArray(aCoordinateHandle);
        //关闭混合测试
        GLES20.glDisable(GLES20.GL_BLEND);
        texCoordBuffer.clear();
    }

  /**
   * Deletes the three programs and zeroes their ids, so a repeated call skips them through
   * deleteProgram's 0 check, then drops the buffer references.
   */
  @Override
  public  void  finalize() //清除
  {

          GlUtils.deleteProgram(textureProgram);
          GlUtils.deleteProgram(oesProgram);
          GlUtils.deleteProgram(colorProgram);
          textureProgram = 0;
          oesProgram = 0;
          colorProgram = 0;
      if (vertexBuffer!=null)
      {
          vertexBuffer.clear();
          vertexBuffer=null;
      }
      if (indexBuffer!=null)
      {
          indexBuffer.clear();
          indexBuffer=null;
      }
        if(vertexBytes!=null)
        {
            vertexBytes.clear();
            vertexBytes=null;
        }
        if(indexBytes!=null)
        {
            indexBytes.clear();
            indexBytes=null;
        }
      Log.d("SGSquareRender", "allocateDirect:clear()");
  }

}
