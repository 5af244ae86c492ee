/*
 * Builds and runs a tree of drawable nodes: parse creates each node from JSON by its "className",
 * copies the shared properties, hands the rest to readExtra and recurses into "childList", while
 * toJson writes the same keys back. Before drawing, prepare must run so renderContext is set and
 * each loadContent can fill bounds. draw then uploads GPU data once per dirty flag, applies the
 * animation, and passes the accumulated matrix down to the children. Matrices compose as local
 * times parent, the same order used by draw, getWorldMatrix and getBounds, and hitTest descends
 * through inverse child matrices.
 */
package app.graph;

import com.norratec.sggl.core.SGBlendMode;
import com.norratec.sggl.core.SGException;

import java.util.ArrayList;

import app.animation.Animation2;
import app.geometry.Matrix3;
import app.geometry.Point2;
import app.geometry.Rect2;
import media.render.Log2;
import media.render.VideoRenderer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GraphNode {
    //基础属性
    public String name = "";
    public boolean visible=true;
    public float alpha=1.0f;
    public float value=1.0f;
    public SGBlendMode blendMode= SGBlendMode.NONE;
    public boolean selectable=false;

    //子列表
    protected ArrayList<GraphNode> children=new ArrayList<GraphNode>();

    //动画
    public Animation2 animation=null;

    //是否需要重新上传数据到GPU
    protected boolean dirty = true;

    /**
     * Set only by parse and addChild; getWorldAlpha and getWorldMatrix walk it upward, and a null
     * parent marks the root.
     */
    public GraphNode parent=null;

    /**
     * Assigned in prepare before loadContent runs, because subclasses read the engine base path
     * through it there.
     */
    public VideoRenderer renderContext = null;
    //几何属性
    public Matrix3 matrix = Matrix3.identity();

    //由loadContent设定
    protected Rect2 bounds = null;

    //实现classname -> the object
    private static GraphNode createByClassName(String className)
    {
        GraphNode graph = null;
        switch (className)
        {
            case "group":graph = new GroupNode();break;
            case "global":graph = new GlobalGraph();break;
            case "video":graph = new VideoGraph();break;
            case "gif":graph = new GifGraph();break;
            case "image":graph = new ImageNode();break;
            case "text":graph = new TextGraph();break;
            case "blur":graph = new BlurGraph();break;
            case "image_mask":graph = new ImageMaskNode();break;
            case "poly_mask":graph = new PolyMaskGraph();break;
            // Unknown names log and return null; parse then logs again and returns null, so an
            // unknown child is left out of the tree without further error.
            default:Log2.error("SGGraph", "className:" + className + "不是一个合法的图元类名！");
                return null;
        }
        return graph;
    }
    //读取所有节点的父类属性,读取子节点列表
    static public GraphNode parse(JSONObject json)
    {
        // A missing key gives the empty string, which falls into the default branch, so the node
        // is skipped.
        String className = json.optString("className");
        GraphNode graph = GraphNode.createByClassName(className);
        if(graph == null)
        {
            Log2.error("SGGraph", "无法通过获取type值创建图元，className值为：" + className);
            return null;
        }
        //父类属性
        graph.name = json.optString("name", "");
        // The key is spelled "visiable" here and in toJson, so files written by toJson read back
        // with their visibility intact.
        graph.visible = json.optBoolean("visiable", true);
        graph.alpha = (float) json.optDouble("alpha", 1.0);
        graph.blendMode = SGBlendMode.fromString(json.optString("blendMode", "NONE"));
        graph.selectable = json.optBoolean("canSelected", false);
        graph.value = (float)json.optDouble("anyValue",1.0);


        JSONArray matrixArray = json.optJSONArray("matrix");
        if(matrixArray != null)
        {
            graph.matrix = Matrix3.fromJson(matrixArray);
        }
        JSONObject  animationJson = json.optJSONObject("animation");
        if(animationJson != null)
            graph.animation = Animation2.fromJson(animationJson);
        //子类属性
        graph.readExtra(json);

        // Children are parsed after readExtra, and each gets its parent set as it is attached; the
        // childList order becomes the draw order and the reverse of the hit-test order.
        JSONArray childArray = json.optJSONArray("childList");
        if(childArray != null) {
            for(int i = 0; i < childArray.length(); i++) {
                GraphNode child = parse(childArray.optJSONObject(i));
                if(child != null) {
                    graph.children.add(child);
                    child.parent = graph;
                }
            }
        }
        return graph;
    }

    public void addChild(GraphNode child)
    {
        children.add(child);
        child.parent = this;
    }

    /**
     * Multiplies alpha up the parent chain: a node at 0.8 under a parent at 0.5 under a root at
     * 1.0 gives 0.4.
     */
    public float getWorldAlpha()
    {
        if(parent == null)
            return alpha;

        return parent.getWorldAlpha() * alpha;
    }

    //释放资源
    public void release() throws SGException {
        // Children are released depth first and the list is cleared, so no stale children stay
        // attached; releaseResources then frees this node's own data.
        for(GraphNode child : children)
            child.release();
        children.clear();
        releaseResources();
    }

    abstract public void releaseResources() throws SGException;

    //获取子节点
    public GraphNode getChild(int index)
    {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public Rect2 getBounds()
    {
        // Starts from this node's own bounds, which stay null until loadContent sets them, and
        // unions in each child's bounds mapped through that child's matrix, so the result is in
        // this node's local space, the space hitTest checks.
        Rect2 rect=bounds;

        for (GraphNode child: children)
        {
            Rect2 rect2=child.getBounds();
            rect=Rect2.union(rect,child.matrix.transform(rect2));
        }

        return rect;
    }

    //异步绘制准备
    public void prepare(final VideoRenderer renderer) throws SGException {
        // renderContext must be set before loadContent reads the engine path; children prepare
        // after their parent, and the animation timer is set last.
        renderContext = renderer;
        loadContent();
        for(GraphNode child : children)
            child.prepare(renderer);
        if(animation!=null)
            animation.setTimer(renderer);
    }

    abstract public void uploadTexture();

    //加载内容
    abstract public void loadContent() throws SGException;

    //读取子类属性
    abstract public void readExtra(JSONObject json);

    public Matrix3 getWorldMatrix()
    {
        // Walks upward multiplying on the right, giving local × parent × grandparent and so on,
        // the same order draw builds as it passes matrix.multiply(projection) down the tree.
        GraphNode node = this.parent;
        Matrix3 matrix3 = this.matrix;
        while (node != null) {
            matrix3 = matrix3.multiply(node.matrix);
            node = node.parent;
        }
        return matrix3;
    }
    //告诉引擎自己的类型
    abstract public String getClassName();

    public void draw(Matrix3 projection)
    {
        // dirty starts true, so the first draw uploads; loadContent and the setters set it again
        // to force a re-upload on the next frame.
        if(dirty)
        {
            //将数据上传到GPU
            uploadTexture();
            dirty = false;
        }
        // The animation is applied before the visibility check, so it keeps running on hidden
        // nodes and can itself change visible.
        if(animation!=null)
            animation.applyTo(this);
        if(!visible)
            return;
        //处理自身的绘制
        Matrix3 matrix = this.matrix.multiply(projection);
        // onDraw gets local × projection, and each child receives this same matrix, so a child's
        // own matrix composes on top of its parent's.
        onDraw(matrix);

        //处理子对象绘制
        for(GraphNode child : children)
        {
            //子绘制的投影矩阵为当前的模型矩阵
            child.draw(matrix);
        }
    }

    abstract public void onDraw(Matrix3 projection);

    /**
     * draw writes animated values straight into this node's fields through applyTo, so restore
     * runs before any field is read for output.
     */
    public JSONObject toJson() throws JSONException {
        //如果有动画，做还原
        if(animation!=null)
            animation.restore(this);
        JSONObject json = new JSONObject();
        //必备属性
        json.put("className", getClassName());
        //父类属性
        json.put("name",name);
        json.put("visiable",visible);
        json.put("alpha",alpha);
        json.put("blendMode", blendMode.toString());
        json.put("canSelected",selectable);
        json.put("anyValue",value);
        json.put("matrix",matrix.toJsonArray());

        if(animation!=null)
            json.put("animation",animation.toJson());

        //子类属性
        writeExtra(json);
        //子节点
        if(children.size() > 0) {
            // childList is written only when there are children; parse treats a missing key as no
            // children, so the round trip matches.
            JSONArray childArray = new JSONArray();
            for (GraphNode child : children) {
                JSONObject childJson = child.toJson();
                childArray.put(childJson);
            }
            json.put("childList", childArray);
        }
        return json;
    }

    abstract public void writeExtra(JSONObject json) throws JSONException;


    /**
     * The base update does nothing with the time itself and only forwards it to the children.
     */
    public void update(long time){
        for(GraphNode node : children)
            node.update(time);
    }

    public GraphNode hitTest(Point2 point2)
    {
        if(!visible)
            return null;

        // Children are tried from last to first because draw paints them in list order, leaving
        // the last one on top; the point is mapped into each child's local space with the inverse
        // of that child's matrix.
        for(int i=children.size()-1;i>=0;i--)
        {
            GraphNode node=children.get(i);
            GraphNode result=node.hitTest(node.matrix.invert().transform(point2));
            if(result!=null)
            {
                return result;
            }
        }
        // Reached only when no child claimed the point; because getBounds includes children, a
        // selectable parent can catch points that fall on a child that isn't selectable.
        Rect2 rect=getBounds();
        if(rect==null)
            return null;
        if(selectable&&rect.contains(point2))
        {
            return this;
        }

        return null;
    }
}
