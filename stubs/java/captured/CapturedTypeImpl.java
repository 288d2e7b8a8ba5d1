// Stand-in for kotlin-reflect's NewCapturedType, the classic captured type.
package captured;

import typemodel.CapturedTypeRef;

public final class CapturedTypeImpl implements CapturedTypeRef {
}
