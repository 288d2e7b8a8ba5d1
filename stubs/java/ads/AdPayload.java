// Stand-in for the Google Mobile Ads SDK's internal ad response payload.
package ads;

public class AdPayload {
}
