package rateconfig;

/**
 * Settings of the rate prompt, read from remote config: whether to ask (rate), for whom, how
 * often and in which style.
 */
public class RateConfig {
    private long rate;
    private String askSwitch;
    private long user;
    private long maxTimes;
    private String showTime;
    private String styleShow;
    private String language;

    public long getMaxTimes() {
        return maxTimes;
    }

    public long getRate() {
        return rate;
    }

    public void setAskSwitch(String askSwitch) {
        this.askSwitch = askSwitch;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMaxTimes(long maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setStyleShow(String styleShow) {
        this.styleShow = styleShow;
    }

    public void setUser(long user) {
        this.user = user;
    }
}
