/*
 * Decodes an image file into a bitmap, uploads it as a texture on the next draw, and draws it over
 * its bounds with an optional custom fragment shader. loadContent loads the bitmap and, when
 * isModel is set, queues a task on the renderer. setBitmap and setImageFileName swap the picture
 * later and mark the node dirty so the texture is replaced on the following draw.
 */
package app.graph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norratec.sggl.R;

import app.geometry.Matrix3;
import app.geometry.Rect2;
import media.render.FileUtils;
import media.render.GlUtils;
import media.render.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageNode extends GraphNode {
    public String shaderFileName ="";
    public String imageFileName = "";

    protected int textureId = -1;
    private Bitmap bitmap = null;
    /**
     * 0 stands for no custom program and is passed to drawTexture2 unchanged.
     */
    protected int shaderProgram=0;

    public String modelProcess="";
    public boolean isModel=false;

    private void loadBitmap()
    {
        // An empty name leaves bitmap and bounds untouched, and a failed decode logs and also
        // keeps the previous bounds.
        if(imageFileName == null || imageFileName.length() <= 0)
            return;
        //加载到CPU内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPremultiplied = false;
        bitmap = BitmapFactory.decodeFile(renderContext.getEngine().getBasePath() + imageFileName,options);
        if(bitmap == null)
        {
            Log2.error("SGImageGraph","loadImage error! imageFileName="+imageFileName);
            return;
        }
        bounds = new Rect2(0,0,bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void releaseResources() {
        if(textureId != -1)
        {
            GlUtils.deleteTexture(textureId);
            textureId = -1;
        }
        GlUtils.deleteProgram(shaderProgram);
        shaderProgram=0;
        if(bitmap !=null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void uploadTexture() {
        // The program is rebuilt from the shader file on every upload, paired with the bundled
        // vertex shader, and is left at 0 when shaderFileName is empty.
        GlUtils.deleteProgram(shaderProgram);
        shaderProgram=0;
        if(shaderFileName.length()>0) {
            String fragCode = FileUtils.readText(renderContext.getEngine().getBasePath() + shaderFileName);
            shaderProgram = GlUtils.createProgram(GlUtils.readRawResource(renderContext.getContext(), R.raw.square_texture_v), fragCode);
        }

        // Only a pending bitmap replaces the texture, and it is recycled right after, so later
        // uploads without a new bitmap keep the existing texture.
        if(bitmap != null) {
            GlUtils.deleteTexture(textureId);
            textureId = GlUtils.bitmapToTexture(bitmap, false,"SGImageGraph");
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void loadContent(){
        loadBitmap();
        // The queued task receives the process name, the image file name and this node.
        if(isModel)
            renderContext.taskQueue.add(modelProcess,imageFileName,this);
        dirty = true;
    }

    @Override
    public void readExtra(JSONObject json)
    {
        imageFileName = json.optString("imageFileName", "");
        shaderFileName =json.optString("shaderFileName", "");

        isModel=json.optBoolean("isModel",false);
        modelProcess=json.optString("modelProcess","");
    }

    @Override
    public String getClassName(){
        return "image";
    }

    @Override
    public void onDraw(Matrix3 projection)
    {
        renderContext.drawTexture2(textureId,projection, bounds, blendMode, false, getWorldAlpha(),shaderProgram);
    }

    @Override
    public void writeExtra(JSONObject json) throws JSONException {
        json.put("imageFileName",imageFileName);
        json.put("shaderFileName", shaderFileName);
        json.put("isModel",isModel);
        json.put("modelProcess",modelProcess);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap=bitmap;
        // bounds follow the new bitmap's size at once, while the texture itself is swapped on the
        // next draw.
        bounds=new Rect2(0,0,bitmap.getWidth(),bitmap.getHeight());
        dirty=true;
    }

    public void setImageFileName(String imageFileName)
    {
        this.imageFileName=imageFileName;
        // The old bounds are kept so the new picture fills the same area: fitMatrixTo maps the new
        // bounds onto the old ones and is applied before the existing matrix. loadBitmap reads
        // renderContext, so prepare must already have run.
        Rect2 rect=bounds;
        loadBitmap();
        Matrix3 matrix3=bounds.fitMatrixTo(rect);
        matrix=matrix3.multiply(matrix);

        dirty=true;
    }
}
