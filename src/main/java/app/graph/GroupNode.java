package app.graph;

import app.geometry.Matrix3;

import org.json.JSONObject;

/**
 * A pure container with no content or resources. Only its matrix, alpha, visibility and animation
 * affect its children. loadContent never sets its own bounds.
 */
public class GroupNode extends GraphNode {

    @Override
    public void releaseResources() {
        //no resources!
    }

    @Override
    public void uploadTexture() {
        //Nothing to do
    }

    @Override
    public void loadContent() {

    }

    @Override
    public void readExtra(JSONObject json) {

    }

    @Override
    public String getClassName(){
        return "group";
    }

    @Override
    public void onDraw(Matrix3 projection)
    {
        //doing nothing here
        //the GroupNode is supposed to transform only
    }

    @Override
    public void writeExtra(JSONObject json){

    }
}
