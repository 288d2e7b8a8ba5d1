// Stand-in for the Google Mobile Ads SDK's internal consumer interface of its merged lambdas.
package ads;

public interface EventConsumer {
    void accept(Object value);
}
