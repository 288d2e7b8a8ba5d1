// Stand-in for kotlin-reflect's ClassicTypeSystemContext (obfuscated a_2) and its DefaultImpls (a_3); with no classic types here, a_3 rejects every marker as the real one rejects foreign markers.
package kotlin.reflect.jvm.internal.impl.types.checker;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;

import typecheck.TypeCheckState;
import typemodel.ArgumentListRef;
import typemodel.CapturedTypeConstructorRef;
import typemodel.CapturedTypeRef;
import typemodel.DynamicTypeRef;
import typemodel.FlexibleTypeRef;
import typemodel.KotlinTypeRef;
import typemodel.NotNullTypeRef;
import typemodel.SimpleTypeRef;
import typemodel.TypeArgumentRef;
import typemodel.TypeConstructorRef;
import typemodel.TypeParameterRef;
import typemodel.TypeVariableRef;

public interface a_2 {
    void A(SimpleTypeRef simpleType, TypeConstructorRef constructor);

    boolean B(TypeConstructorRef constructor);

    boolean C(TypeConstructorRef constructor);

    FlexibleTypeRef D(KotlinTypeRef type);

    boolean E(SimpleTypeRef simpleType);

    TypeArgumentRef F(CapturedTypeConstructorRef capturedConstructor);

    boolean G(TypeConstructorRef constructor);

    TypeVariance H(TypeParameterRef parameter);

    boolean I(TypeParameterRef parameter, TypeConstructorRef constructor);

    DynamicTypeRef J(FlexibleTypeRef flexibleType);

    KotlinTypeRef K(TypeArgumentRef argument);

    boolean L(SimpleTypeRef simpleType);

    TypeArgumentRef M(KotlinTypeRef type, int index);

    TypeArgumentRef N(KotlinTypeRef type);

    KotlinTypeRef O(SimpleTypeRef first, SimpleTypeRef second);

    boolean P(TypeConstructorRef first, TypeConstructorRef second);

    KotlinTypeRef Q(KotlinTypeRef type);

    int R(TypeConstructorRef constructor);

    TypeVariance S(TypeArgumentRef argument);

    CapturedTypeConstructorRef T(CapturedTypeRef capturedType);

    SimpleTypeRef U(SimpleTypeRef simpleType);

    boolean V(KotlinTypeRef type);

    ArgumentListRef W(SimpleTypeRef simpleType);

    boolean X(KotlinTypeRef type);

    SimpleTypeRef Y(KotlinTypeRef type);

    int Z(KotlinTypeRef type);

    SimpleTypeRef a(FlexibleTypeRef flexibleType);

    boolean a0(TypeConstructorRef constructor);

    SimpleTypeRef b(FlexibleTypeRef flexibleType);

    int b0(ArgumentListRef arguments);

    SimpleTypeRef c(KotlinTypeRef type);

    boolean c0(SimpleTypeRef simpleType);

    KotlinTypeRef d0(List list);

    CapturedTypeRef e(SimpleTypeRef simpleType);

    boolean e0(CapturedTypeRef receiver);

    SimpleTypeRef f(SimpleTypeRef simpleType, boolean nullable);

    boolean f0(SimpleTypeRef receiver);

    TypeConstructorRef g(SimpleTypeRef simpleType);

    TypeArgumentRef g0(SimpleTypeRef simpleType, int index);

    SimpleTypeRef h(KotlinTypeRef type);

    boolean h0(TypeArgumentRef argument);

    Collection i(SimpleTypeRef simpleType);

    boolean i0(KotlinTypeRef type);

    TypeConstructorRef j(KotlinTypeRef type);

    KotlinTypeRef j0(KotlinTypeRef type);

    boolean k(TypeConstructorRef constructor);

    boolean k0(KotlinTypeRef type);

    boolean l(CapturedTypeRef capturedType);

    boolean l0(TypeConstructorRef constructor);

    TypeArgumentRef m(ArgumentListRef arguments, int index);

    boolean m0(SimpleTypeRef first, SimpleTypeRef second);

    NotNullTypeRef n(SimpleTypeRef simpleType);

    Collection o(TypeConstructorRef constructor);

    boolean p(KotlinTypeRef type);

    CaptureStatus q(CapturedTypeRef capturedType);

    boolean r(KotlinTypeRef type);

    boolean s(TypeConstructorRef constructor);

    TypeCheckState.SupertypePolicy t(SimpleTypeRef simpleType);

    boolean u(KotlinTypeRef type);

    SimpleTypeRef v(NotNullTypeRef notNullType);

    boolean w(SimpleTypeRef receiver);

    TypeParameterRef x(TypeVariableRef typeVariable);

    TypeParameterRef y(TypeConstructorRef constructor, int index);

    KotlinTypeRef z(CapturedTypeRef capturedType);

    final class a_3 {
        private static IllegalArgumentException unsupported(Object receiver) {
            return new IllegalArgumentException("ClassicTypeSystemContext couldn't handle: " + receiver + ", " + (receiver == null ? null : receiver.getClass()));
        }

        public static boolean P(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static boolean I(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static FlexibleTypeRef g(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static boolean R(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static TypeArgumentRef j0(a_2 context, CapturedTypeConstructorRef capturedConstructor) {
            throw unsupported(capturedConstructor);
        }

        public static boolean T(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static TypeVariance z(a_2 context, TypeParameterRef parameter) {
            throw unsupported(parameter);
        }

        /**
         * Only the first argument goes into the message here, as in l, a and D; the kotlin-reflect
         * helpers check each argument in turn and name the one they can't handle.
         */
        public static boolean C(a_2 context, TypeParameterRef parameter, TypeConstructorRef constructor) {
            throw unsupported(parameter);
        }

        public static DynamicTypeRef f(a_2 context, FlexibleTypeRef flexibleType) {
            throw unsupported(flexibleType);
        }

        public static KotlinTypeRef v(a_2 context, TypeArgumentRef argument) {
            throw unsupported(argument);
        }

        public static boolean Y(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static TypeArgumentRef n(a_2 context, KotlinTypeRef type, int index) {
            throw unsupported(type);
        }

        public static TypeArgumentRef i(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static KotlinTypeRef l(a_2 context, SimpleTypeRef first, SimpleTypeRef second) {
            throw unsupported(first);
        }

        public static boolean a(a_2 context, TypeConstructorRef first, TypeConstructorRef second) {
            throw unsupported(first);
        }

        public static KotlinTypeRef e0(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static int h0(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static TypeVariance y(a_2 context, TypeArgumentRef argument) {
            throw unsupported(argument);
        }

        public static CapturedTypeConstructorRef n0(a_2 context, CapturedTypeRef capturedType) {
            throw unsupported(capturedType);
        }

        public static SimpleTypeRef j(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static boolean L(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static ArgumentListRef c(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static boolean M(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static SimpleTypeRef r0(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static int b(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static SimpleTypeRef q0(a_2 context, FlexibleTypeRef flexibleType) {
            throw unsupported(flexibleType);
        }

        public static boolean H(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static SimpleTypeRef b0(a_2 context, FlexibleTypeRef flexibleType) {
            throw unsupported(flexibleType);
        }

        public static int k0(a_2 context, ArgumentListRef arguments) {
            throw unsupported(arguments);
        }

        public static SimpleTypeRef h(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static boolean Z(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static KotlinTypeRef E(a_2 context, List list) {
            throw unsupported(list);
        }

        public static CapturedTypeRef d(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static SimpleTypeRef t0(a_2 context, SimpleTypeRef simpleType, boolean nullable) {
            throw unsupported(simpleType);
        }

        public static TypeConstructorRef p0(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static TypeArgumentRef o(a_2 context, SimpleTypeRef simpleType, int index) {
            throw unsupported(simpleType);
        }

        public static SimpleTypeRef c0(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static boolean X(a_2 context, TypeArgumentRef argument) {
            throw unsupported(argument);
        }

        public static Collection i0(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static boolean U(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static TypeConstructorRef o0(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static KotlinTypeRef s0(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static boolean K(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static boolean J(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static boolean W(a_2 context, CapturedTypeRef capturedType) {
            throw unsupported(capturedType);
        }

        public static boolean F(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static TypeArgumentRef m(a_2 context, ArgumentListRef arguments, int index) {
            throw unsupported(arguments);
        }

        public static boolean D(a_2 context, SimpleTypeRef first, SimpleTypeRef second) {
            throw unsupported(first);
        }

        public static NotNullTypeRef e(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static Collection m0(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static boolean S(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static CaptureStatus k(a_2 context, CapturedTypeRef capturedType) {
            throw unsupported(capturedType);
        }

        public static boolean G(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static boolean O(a_2 context, TypeConstructorRef constructor) {
            throw unsupported(constructor);
        }

        public static TypeCheckState.SupertypePolicy l0(a_2 context, SimpleTypeRef simpleType) {
            throw unsupported(simpleType);
        }

        public static boolean B(a_2 context, KotlinTypeRef type) {
            throw unsupported(type);
        }

        public static SimpleTypeRef g0(a_2 context, NotNullTypeRef notNullType) {
            throw unsupported(notNullType);
        }

        public static TypeParameterRef w(a_2 context, TypeVariableRef typeVariable) {
            throw unsupported(typeVariable);
        }

        public static TypeParameterRef q(a_2 context, TypeConstructorRef constructor, int index) {
            throw unsupported(constructor);
        }

        public static KotlinTypeRef d0(a_2 context, CapturedTypeRef capturedType) {
            throw unsupported(capturedType);
        }
    }
}
