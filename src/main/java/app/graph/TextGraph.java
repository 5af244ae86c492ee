/*
 * Turns a text string into a bitmap and hands it to the image node it extends, so the text is then
 * drawn like any other image. loadContent renders before the base class loads, and the string is
 * read from and written to JSON under "text".
 */
package app.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import media.render.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class TextGraph extends ImageNode {

    public String text = null;

    private void renderText() {
        // 没有文字则回退
        if (text == null || text.length() == 0)
            return;

        // Fixed 256x32 canvas with no alpha channel; text wider than 256 pixels is cut off.
        Bitmap bitmap = Bitmap.createBitmap(256, 32, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // 使用黑色填充背景
        canvas.drawColor(Color.BLACK);

        // 设置字体
        Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
        // 灌入BMP画刷
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTypeface(typeface);
        paint.setTextSize(22);

        // Drawn at x=0 with the baseline at y=22, matching the 22-pixel size so the glyphs sit
        // inside the 32-pixel height.
        canvas.drawText(text, 0, 22, paint);

        // 将数据填入ImageGraph
        setBitmap(bitmap);
    }

    @Override
    public void loadContent(){
        // 从文本渲染bitmap
        renderText();
        // 交给基类父类
        super.loadContent();
    }

    @Override
    public void readExtra(JSONObject object) {
        // 先交父类处理
        super.readExtra(object);
        // 文本
        text = object.optString("text", "");
    }

    @Override
    public String getClassName() {
        return "text";
    }

    @Override
    public void writeExtra(JSONObject object) throws JSONException {
        super.writeExtra(object);
        try {
            object.put("text", text);
        }
        catch (Exception ex) {
            Log2.error("SGTextGraph", "saveSelf执行失败！");
        }
    }
}
