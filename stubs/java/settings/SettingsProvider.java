// Stand-in for Firebase Crashlytics' SettingsProvider: the source of the Crashlytics settings.
package settings;

public interface SettingsProvider {
}
