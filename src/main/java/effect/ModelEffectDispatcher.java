package effect;

import com.galmerix.libmultieffecter.pre.ProcessListForEffect;
import com.galmerix.libmultieffecter.queues.ModelQueueDispathcer;

/**
 * The task chain that prepares one model picture of an effect into its folder.
 */
public class ModelEffectDispatcher extends ModelQueueDispathcer {

    public ModelEffectDispatcher(String outlineDir, String effectPath, ProcessListForEffect processList) {
        super(outlineDir, effectPath, processList);
    }
}
