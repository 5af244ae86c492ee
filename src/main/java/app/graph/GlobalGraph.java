/*
 * Root node of a scene file: load reads JSON from disk, builds the node tree with GraphNode.parse
 * and records the file's directory and name. It holds the exporter settings and an optional
 * background AudioPlayer, which starts when content loads and gets the update time as its seek
 * target on each update. save writes the tree as JSON indented by 2 spaces under the recorded
 * directory.
 */
package app.graph;

import com.norratec.sggl.core.SGException;

import app.geometry.Matrix3;
import media.render.FileUtils;
import media.render.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalGraph extends GraphNode {
    private int version=1;
    public ExporterConfig exporterConfig=new ExporterConfig();

    public AudioPlayer bgSound=null;

    private String basePath="";
    private String relativePath="";

    /**
     * Only JSONException becomes an SGException; a root that is not a GlobalGraph fails the cast
     * with ClassCastException.
     */
    public static GlobalGraph load(String fileName) throws SGException{
        try {
            JSONObject jsonObject=new JSONObject(FileUtils.readText(fileName));
            GlobalGraph graph=(GlobalGraph)GraphNode.parse(jsonObject);
            //运行时，赋值项目根路径
            graph.basePath= FileUtils.getDirectory(fileName);
            graph.relativePath=FileUtils.getFileName(fileName);
            return graph;
        } catch (JSONException e) {
            throw new SGException("SGGlobalGraphjson load Exception,josnPaht="+fileName);
        }
    }

    @Override
    public void releaseResources() {
        // stop() joins the audio thread before freeing its decoder and track.
        if(this.bgSound!=null)
        {
            this.bgSound.stop();
            this.bgSound=null;
        }
    }

    @Override
    public void uploadTexture() {

    }

    @Override
    public void loadContent() {
        // The engine must be set first: the audio player resolves its file through the engine's
        // base path.
        this.renderContext.setEngine(this);
        if(this.bgSound!=null) {
            try{
                this.bgSound.start(this.renderContext);
            }
            catch (SGException ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void readExtra(JSONObject jsonObject) {
        // A missing version reads as 0, not the field's initial 1; a missing exporter object keeps
        // the default settings.
        this.version=jsonObject.optInt("version",0);
        JSONObject object = jsonObject.optJSONObject("exporter");
        if (object!=null) {
            this.exporterConfig.readFromJson(object);
        }
        object=jsonObject.optJSONObject("bgSound");
        this.bgSound=object!=null?AudioPlayer.fromJson(object):null;
    }

    @Override
    public String getClassName() {
        return "global";
    }

    @Override
    public void onDraw(Matrix3 parentMatrix) {

    }

    @Override
    public void writeExtra(JSONObject jsonObject) {
        try {
            jsonObject.put("version",this.version);
            jsonObject.put("exporter",this.exporterConfig.toJson());
            if(this.bgSound!=null){
                jsonObject.put("bgSound",this.bgSound.toJson());
            }
        }
        catch (Exception ex) {
            Log2.error("SGGlobalGraph", "saveSelf执行失败！");
        }
    }

    /*
  update(long dtMs)和播放时间保持同步
  */
    @Override
    public void update(long dtMs) {
        super.update(dtMs);
        if(this.bgSound!=null){
            // The update argument is handed to the audio thread as a seek target, so each update
            // moves playback to that time.
            this.bgSound.setSeekTarget(dtMs);
        }
    }

    public String getBasePath(){
        return this.basePath;
    }
    public String getRelativePath(){return this.relativePath;}

    public void save(String relativePath) throws JSONException {
        JSONObject json = this.toJson();
        String data=json.toString(2);
        // The relative path is appended directly to the base path.
        FileUtils.writeText(this.getBasePath()+relativePath, data);
    }
}
