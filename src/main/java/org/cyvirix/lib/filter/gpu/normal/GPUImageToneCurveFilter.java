/*
 * Builds three 256-entry channel tables and uploads them as a 256 by 1 RGBA texture that the
 * shader samples per channel. The tables start as identity and can be set from control points, an
 * .acv stream or a .dat stream. Every change ends in updateCurveTexture, which hands the upload to
 * runOnDraw, and onInitialized queues it again. onDrawArraysPre binds the texture to unit 3 before
 * each draw, and onDestroy deletes it.
 */
package org.cyvirix.lib.filter.gpu.normal;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Maps each channel through a 256-entry curve, read from a Photoshop .acv file (composite, red,
 * green and blue curves, control points joined by straight lines) or from a .dat table (256 bytes
 * per channel, red, green and blue; a 256-byte file serves all three).
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    /**
     * Each channel reads its own component at x = its value, so red 0.5 looks up the red curve
     * near entry 128. Linear filtering blends neighbouring entries.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform sampler2D toneCurveTexture;\n"
            + " uniform lowp float mixturePercent;\n"
            + " void main() {\n"
            + " lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + " lowp float r = texture2D(toneCurveTexture, vec2(c.r, 0.0)).r;\n"
            + " lowp float g = texture2D(toneCurveTexture, vec2(c.g, 0.0)).g;\n"
            + " lowp float b = texture2D(toneCurveTexture, vec2(c.b, 0.0)).b;\n"
            + " gl_FragColor = vec4(mix(c.rgb, vec3(r, g, b), mixturePercent), c.a);\n"
            + "}";

    /** red, green and blue tables, 0..255 each */
    protected final int[][] curves = new int[3][256];
    private String fileType = "acv";
    /**
     * -1 means no texture exists yet; the first upload generates one, and onDestroy sets -1 again.
     */
    private int curveTexture = -1;

    public GPUImageToneCurveFilter() {
        this(SHADER);
    }

    /** A shader of its own that reads the curves from toneCurveTexture. */
    protected GPUImageToneCurveFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        // Identity tables: any channel without a curve passes its values through unchanged.
        for (int c = 0; c < 3; c++) {
            for (int i = 0; i < 256; i++) {
                curves[c][i] = i;
            }
        }
    }

    /** Curves given as control points x0,y0,x1,y1,... in 0..255 for red, green and blue. */
    protected GPUImageToneCurveFilter(float[] red, float[] green, float[] blue) {
        // Each setCurve replaces one identity table and queues an upload; the last queued upload
        // reads all three final tables.
        this();
        setCurve(0, toPoints(red));
        setCurve(1, toPoints(green));
        setCurve(2, toPoints(blue));
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Returns the live array. Edits through it reach the GPU only when the next upload runs.
     */
    public int[][] getCurves() {
        return curves;
    }

    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        try {
            // The first 16-bit value is read and discarded.
            readShort(input);
            int count = readShort(input);
            PointF[][] read = new PointF[count][];
            for (int i = 0; i < count; i++) {
                int n = readShort(input);
                read[i] = new PointF[n];
                for (int j = 0; j < n; j++) {
                    // Each point is stored in the stream as output then input, so y is read before
                    // x.
                    int y = readShort(input);
                    int x = readShort(input);
                    read[i][j] = new PointF(x, y);
                }
            }
            for (int c = 0; c < 3; c++) {
                // read[0] is the composite curve and read[1..3] are red, green and blue. A channel
                // whose curve is missing keeps its current table.
                if (count > c + 1) {
                    setCurve(c, read[c + 1]);
                }
                if (count > 0) {
                    // The composite is applied after the channel curve. If red maps 100 to 120 and
                    // the composite maps 120 to 130, red 100 ends at 130. The indices stay in
                    // range because line clamps to 0..255.
                    int[] composite = line(read[0]);
                    for (int i = 0; i < 256; i++) {
                        curves[c][i] = composite[curves[c][i]];
                    }
                }
            }
        } finally {
            // The stream is closed either way. A short stream throws from readShort before any
            // table changes, and then no upload is queued.
            input.close();
        }
        setFileType("acv");
        updateCurveTexture();
    }

    public void setFromDatCurveFileInputStream(InputStream input) throws IOException {
        try {
            byte[] data = new byte[768];
            int length = 0;
            int read;
            // One read may return fewer bytes, so the loop repeats until 768 bytes are in or the
            // stream ends.
            while (length < data.length && (read = input.read(data, length, data.length - length)) > 0) {
                length += read;
            }
            if (length < 256) {
                throw new IOException("dat curve holds " + length + " bytes");
            }
            for (int c = 0; c < 3; c++) {
                // 768 or more bytes give red 0..255, green 256..511 and blue 512..767. 256 to 767
                // bytes make all three copy bytes 0..255, so a 512-byte file uses only its first
                // half.
                int offset = length >= 768 ? c * 256 : 0;
                for (int i = 0; i < 256; i++) {
                    // Masking turns signed bytes into 0..255; byte -1 becomes 255.
                    curves[c][i] = data[offset + i] & 0xff;
                }
            }
        } finally {
            input.close();
        }
        setFileType("dat");
        updateCurveTexture();
    }

    private void setCurve(int channel, PointF[] points) {
        curves[channel] = line(points);
        updateCurveTexture();
    }

    private static PointF[] toPoints(float[] xy) {
        // Integer halving drops a trailing odd value, so 6 floats give 3 points and 7 do as well.
        PointF[] points = new PointF[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }

    /** 256 values joining the points (sorted by x) by straight lines, flat beyond the ends. */
    static int[] line(PointF[] points) {
        // With points (0,12), (128,142) and (255,255), entry 64 gives 12 + 130 * 64 / 128 = 77.
        // Entry 128 gives 142, and entries 0 and 255 give 12 and 255.
        int[] table = new int[256];
        if (points == null || points.length == 0) {
            for (int i = 0; i < 256; i++) {
                table[i] = i;
            }
            return table;
        }
        for (int i = 0; i < 256; i++) {
            PointF prev = points[0];
            PointF next = points[points.length - 1];
            for (PointF p : points) {
                // prev ends as the point with the largest x not above i, starting from the first
                // point.
                if (p.x <= i && p.x >= prev.x) {
                    prev = p;
                }
            }
            for (int k = points.length - 1; k >= 0; k--) {
                // next ends as the point with the smallest x not below i, starting from the last
                // point. For i past the last point, both are the last point.
                if (points[k].x >= i && points[k].x <= next.x) {
                    next = points[k];
                }
            }
            float y;
            // Entries up to the first point's x copy its y, so a first point (0,12) lifts black to
            // 12.
            if (i <= points[0].x) {
                y = points[0].y;
            } else if (next.x == prev.x) {
                y = prev.y;
            } else {
                y = prev.y + (next.y - prev.y) * (i - prev.x) / (next.x - prev.x);
            }
            // Rounds, then clamps to 0..255, so a control y of 300 still yields 255.
            table[i] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }

    private static int readShort(InputStream input) throws IOException {
        int high = input.read();
        int low = input.read();
        if (high < 0 || low < 0) {
            throw new IOException("curve file ends early");
        }
        // Big-endian unsigned: bytes 0x01 and 0x00 give 256. read() returns -1 at the end, which
        // triggers the exception above.
        return (high << 8) | low;
    }

    private void updateCurveTexture() {
        runOnDraw(new Runnable() {
            public void run() {
                // The texels are built when the runnable runs, so they hold the tables as they are
                // then, not as they were when queued. The red, green and blue tables go into R, G
                // and B, and alpha is fixed at 255.
                byte[] texels = new byte[256 * 4];
                for (int i = 0; i < 256; i++) {
                    texels[i * 4] = (byte) curves[0][i];
                    texels[i * 4 + 1] = (byte) curves[1][i];
                    texels[i * 4 + 2] = (byte) curves[2][i];
                    texels[i * 4 + 3] = (byte) 255;
                }
                // The texture name is generated once and reused by later uploads.
                if (curveTexture == -1) {
                    int[] textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    curveTexture = textures[0];
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
                // Linear filtering smooths between entries, and CLAMP_TO_EDGE stops coordinates
                // near 0 and 1 from blending with the opposite end.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(texels));
            }
        });
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queues the current tables again on initialization so that curves set earlier reach the
        // texture.
        updateCurveTexture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (curveTexture != -1) {
            // Deleting and resetting to -1 makes a later upload generate a fresh texture.
            GLES20.glDeleteTextures(1, new int[]{curveTexture}, 0);
            curveTexture = -1;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
        // Points the sampler at unit 3, the unit the texture was just bound to.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture"), 3);
    }
}
