// Stand-in for kotlin-reflect's TypeVariableTypeConstructorMarker.
package typemodel;

public interface TypeVariableRef {
}
