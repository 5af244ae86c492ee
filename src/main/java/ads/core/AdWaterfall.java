/*
 * Models an ad waterfall as weighted groups, each holding an ordered list of levels that pair a
 * network name with a placement id. AdConfigReader fills it through the setters and addGroup.
 * Callers then use selectLevels to pick one group at random, in proportion to its rate, and
 * receive that group's levels.
 */
package ads.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdWaterfall
{
    private int groupCount;
    private String configKey;
    private List<WaterfallGroup> groups = new ArrayList<>();


    public AdWaterfall(String configKey)
    {
        this.configKey = configKey;
    }

    /**
     * Delegates to AdConfigReader.loadWaterfall, so the result may be empty or partial when the
     * config is missing or malformed.
     */
    public static AdWaterfall create(Context context, String configKey)
    {
        return AdConfigReader.loadWaterfall(context, configKey);
    }


    public void addGroup(WaterfallGroup group)
    {
        groups.add(group);
    }


    // picks a group at random, weighted by its rate
    public List<WaterfallLevel> selectLevels()
    {
        // Uses the stored groupCount, capped at groups.size() so that get(i) stays within the
        // groups added.
        int groupCount = Math.min(getGroupCount(), groups.size());
        // Holds running totals of the rates; group rates 30, 50 and 20 give [30, 80, 100].
        List<Integer> rates = new ArrayList<>();

        int sum = 0;
        for (int i = 0; i < groupCount; i++)
        {
            WaterfallGroup group = groups.get(i);
            sum += group.getRate();
            rates.add(sum);
        }
        // A total of zero, including the case of no groups, returns null; Random.nextInt would
        // also throw for a non-positive bound.
        if (sum <= 0)
            return null;
        // target is uniform over 0..sum-1, and the first running total above it wins; with [30,
        // 80, 100], targets 30 to 79 pick the second group, a 50% chance.
        int target = new Random().nextInt(sum);
        for (int i = 0; i < rates.size(); i++)
        {
            if (target < rates.get(i))
            {
                return groups.get(i).getLevels();
            }
        }

        return null;
    }


    public int getGroupCount()
    {
        return groupCount;
    }


    public void setGroupCount(int groupCount)
    {
        this.groupCount = groupCount;
    }


    /**
     * One weighted group: its 1-based position, its selection rate, its declared level count, its
     * bottom-fill flag and its levels in config order.
     */
    public static class WaterfallGroup
    {
        private int index, rate, levelCount;
        private boolean bottomFill;
        private List<WaterfallLevel> levels = new ArrayList<>();

        public void addLevel(WaterfallLevel level)
        {
            levels.add(level);
        }

        public int getRate()
        {
            return rate;
        }


        /**
         * Returns the group's own list, so changes made by callers alter the group.
         */
        public List<WaterfallLevel> getLevels()
        {
            return levels;
        }

        public void setBottomFill(boolean bottomFill)
        {
            this.bottomFill = bottomFill;
        }

        public void setIndex(int index)
        {
            this.index = index;
        }

        public void setRate(int rate)
        {
            this.rate = rate;
        }

        public void setLevelCount(int levelCount)
        {
            this.levelCount = levelCount;
        }
    }


    /**
     * One ad source parsed from a "network,placement" string, carrying its 1-based level and group
     * positions and the group's bottom-fill flag.
     */
    public static class WaterfallLevel
    {
        private int levelIndex, groupIndex;
        private String networkName, placementId;
        private boolean bottomFill;


        public String getNetworkName()
        {
            return networkName;
        }


        public String getPlacementId()
        {
            return placementId;
        }

        public void setNetworkName(String networkName)
        {
            this.networkName = networkName;
        }


        public void setBottomFill(boolean bottomFill)
        {
            this.bottomFill = bottomFill;
        }


        public void setPlacementId(String placementId)
        {
            this.placementId = placementId;
        }

        public void setLevelIndex(int levelIndex)
        {
            this.levelIndex = levelIndex;
        }

        public void setGroupIndex(int groupIndex)
        {
            this.groupIndex = groupIndex;
        }
    }


}
