// Stand-in for the Google Mobile Ads SDK's internal mediation ad configuration.
package config;

public class AdConfig {
}
