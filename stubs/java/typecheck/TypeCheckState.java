// Stand-in for kotlin-reflect's TypeCheckerState with its SupertypesPolicy.
package typecheck;

public final class TypeCheckState {
    public abstract static class SupertypePolicy {
    }
}
