// Stand-in for the Google Mobile Ads SDK's internal receiver of an ad response payload.
package ads;

public interface ResponseSink {
    void deliver(AdPayload payload);
}
