/*
 * Renders its children into an offscreen framebuffer sized to a mask image, draws the mask into
 * that buffer, then draws the buffer with this node's own matrix. loadContent decodes the mask
 * file and sets bounds, and uploadTexture sizes the buffer and uploads the mask. draw overrides
 * the base version to route the children through the buffer. The decoded bitmap is kept after
 * upload because hitTest reads its pixel alpha.
 */
package app.graph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;

import com.norratec.sggl.core.SGBlendMode;

import app.geometry.Matrix3;
import app.geometry.Point2;
import app.geometry.Rect2;
import media.render.FboTarget;
import media.render.GlUtils;
import media.render.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMaskNode extends GraphNode {
    public String maskFileName = "";

    /**
     * Kept after upload, unlike in ImageNode, so hitTest can read pixels; only releaseResources
     * recycles it.
     */
    private Bitmap bitmap = null;
    protected int textureId = -1;
    private FboTarget maskBuffer =new FboTarget();

    /**
     * Maps buffer pixels to the range -1 to 1: with width 200, x 0 goes to -100 and then -1, and x
     * 200 goes to 100 and then 1; height works the same way.
     */
    private Matrix3 createProjection(float width, float height)
    {

        return Matrix3.translation(-0.5f * width, -0.5f * height)
                .multiply(Matrix3.scale(2f / width, 2f / height));
    }

    @Override
    public void releaseResources() {
        if(textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        if(bitmap !=null) {
            bitmap.recycle();
            bitmap = null;
        }
        maskBuffer.release();
    }

    @Override
    public void uploadTexture() {
        if(textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        if(bitmap == null)
            return;
        // The buffer takes the bitmap's pixel size, so it matches bounds and the projection that
        // draw builds from maskBuffer.width and maskBuffer.height.
        maskBuffer.allocate(bitmap.getWidth(),bitmap.getHeight());
        textureId = GlUtils.bitmapToTexture(bitmap, false,"SGImageMaskGraph");
    }

    @Override
    public void loadContent(){
        //加载到CPU内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPremultiplied = false;
        bitmap = BitmapFactory.decodeFile(renderContext.getEngine().getBasePath() + maskFileName,options);
        if(bitmap == null)
        {
            Log2.error("SGImageMaskGraph","loadImage error! imageFileName="+ maskFileName);
        }
        else {
            bounds = new Rect2(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // Set even when decoding fails; uploadTexture then deletes any old texture and returns
        // before touching the buffer.
        dirty = true;
    }

    @Override
    public void readExtra(JSONObject json)
    {
        maskFileName = json.optString("maskFileName", "");
    }

    @Override
    public String getClassName(){
        return "image_mask";
    }

    @Override
    public void draw(Matrix3 projection)
    {
        if(dirty)
        {
            //将数据上传到GPU
            uploadTexture();
            dirty = false;
        }
        if(animation!=null)
            animation.applyTo(this);

        if(!visible)
            return;

        // Children draw into the buffer with only the mask projection, so their matrices are in
        // mask pixel space and this node's matrix is not applied to them here.
        Matrix3 mask_matrix=createProjection(maskBuffer.width,maskBuffer.height);
        maskBuffer.bind();
        GLES20.glClearColor(0,0,0,0);
        for(GraphNode child : children)
            child.draw(mask_matrix);

        if(textureId!= -1){
            // With children, the mask texture is drawn in MASK mode after they are drawn; with
            // none, the mask image itself is drawn with ALPHA blending at the world alpha.
            if(children.size()>0)
                renderContext.drawTexture2(textureId,mask_matrix,bounds, SGBlendMode.MASK,false,1f,0);
            else
                renderContext.drawTexture2(textureId,mask_matrix,bounds, SGBlendMode.ALPHA,false,getWorldAlpha(),0);
        }

        maskBuffer.unbind();
        // The finished buffer is drawn with local × projection like an ordinary node; onDraw
        // always uses ALPHA blending at alpha 1, so this node's blendMode and alpha are not
        // applied to it.
        Matrix3 projection2=matrix.multiply(projection);
        onDraw(projection2);
    }

    @Override
    public void onDraw(Matrix3 projection)
    {
        renderContext.drawTexture2(maskBuffer.getTextureId(),projection, bounds, SGBlendMode.ALPHA, false, 1f,0);
    }

    @Override
    public void writeExtra(JSONObject json) throws JSONException {
        json.put("maskFileName", maskFileName);
    }

    //碰撞算法
    @Override
    public GraphNode hitTest(Point2 point2) {
        if(!visible)
            return null;

        //check bounds
        Rect2 rect = getBounds();
        if(rect == null)
            return null;

        if(!rect.contains(point2))
            return null;

        //check the pixel value
        int px = (int)point2.x;
        int py = (int)point2.y;
        if(px < 0 || py < 0 || px >= bitmap.getWidth() || py >= bitmap.getHeight())
            return null;
        int pixel = bitmap.getPixel(px,py);
        if(0 == Color.alpha(pixel))
            return null;

        for(int i=children.size()-1;i>=0;i--)
        {
            GraphNode node=children.get(i);
            GraphNode result=node.hitTest(node.matrix.invert().transform(point2));
            if(result!=null)
            {
                return result;
            }
        }


        // Reached only when the mask pixel has nonzero alpha and no child claimed the point.
        if(selectable)
            return this;

        return null;
    }
}
