/*
 * Holds one ad object together with a task weight and a task label. The ad counts as loaded as
 * soon as a non-null value has been set, and getPlace returns the label.
 */
package adholder;

public abstract class AdHolder<T> {
    public T ad;
    public int taskWeight;
    public String taskLabel;

    public void setAd(T ad) {
        this.ad = ad;
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public String getPlace() {
        return taskLabel;
    }
}
