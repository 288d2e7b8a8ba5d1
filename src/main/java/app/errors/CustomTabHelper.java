/*
 * Picks a Custom Tabs browser package and a redirect URI for the running app, and also serves as a
 * type-system context, an object consumer and a value supplier. The static helpers take the app
 * context from sdk.Sdk.getContext. They return null at once when CrashGuard.isDisabled reports
 * this class disabled, and pass any Throwable to CrashGuard.handle before returning null.
 * getValidRedirectUri builds on getDefaultRedirectUri. Most interface overrides forward to a
 * static in a_3 with this as the first argument; the few written here combine other overrides or
 * test a class, and instances hold no fields.
 */
package app.errors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import typecheck.TypeCheckState;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.checker.a_2.a_3;
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;

import handlers.DefaultHandler;
import handlers.KindHandler;
import handlers.ModeHandler;
import handlers.ObjectConsumer;

import suppliers.SupplierSource;
import suppliers.SupplierSources;
import suppliers.ValueSupplier;

public final class CustomTabHelper implements kotlin.reflect.jvm.internal.impl.types.checker.a_2, ObjectConsumer, ValueSupplier {
    /**
     * Only membership in this array matters: findCustomTabPackage copies it into a set, so the
     * order here gives no preference between the three channels.
     */
    public static final String[] chromePackages = {"com.android.chrome", "com.chrome.beta", "com.chrome.dev"};
    /**
     * This, typeSystemContext and flagSupplier are three separate instances, but with no instance
     * fields they behave the same; which one a caller uses changes only object identity.
     */
    public static final CustomTabHelper instance = new CustomTabHelper();
    public static final ModeHandler modeHandler = new ModeHandler(0);
    public static final CustomTabHelper typeSystemContext = new CustomTabHelper();
    public static final KindHandler kindHandler = new KindHandler(0);
    public static final DefaultHandler defaultHandler = new DefaultHandler();
    public static final CustomTabHelper flagSupplier = new CustomTabHelper();

    // Returns the first installed Chrome channel that provides a Custom Tabs service
    public static final String findCustomTabPackage() {
        // Checked before any work, so a disabled class touches neither the context nor the package
        // manager.
        if (guard.CrashGuard.isDisabled(CustomTabHelper.class)) {
            return null;
        }
        try {
            sdk.Sdk sdkInstance = sdk.Sdk.INSTANCE;
            Context context = sdk.Sdk.getContext();
            Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
            // Flags 0 adds no query options; the order of the returned list, not chromePackages,
            // decides which package wins below.
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
            // If the result were null this check throws, and the catch below turns that into a
            // null return.
            Intrinsics.checkNotNullExpressionValue(queryIntentServices, "context.packageManager.queryIntentServices(serviceIntent, 0)");
            // Sized through mapCapacity for the three known packages, so filling it does not
            // trigger a resize.
            Set hashSet = new HashSet(MapsKt.mapCapacity(3));
            ArraysKt.toCollection(chromePackages, hashSet);
            for (ResolveInfo resolveInfo : queryIntentServices) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                // Entries without serviceInfo are skipped instead of failing, and only an exact
                // package-name match counts.
                if (serviceInfo != null && hashSet.contains(serviceInfo.packageName)) {
                    // Returns on the first match in the package manager's order: if it lists
                    // com.chrome.dev before com.android.chrome, the dev channel is chosen.
                    return serviceInfo.packageName;
                }
            }
            // Null here means no listed channel offers the service, which callers cannot tell
            // apart from the disabled or failed cases.
            return null;
        } catch (Throwable th) {
            // Any failure, including one from the context or the package manager, is reported and
            // then reduced to null.
            guard.CrashGuard.handle(th, CustomTabHelper.class);
            return null;
        }
    }

    /**
     * Evaluates the accessor chain anew on every call; nothing is cached in this class.
     */
    @Override
    public Object get() {
        SupplierSource source = SupplierSources.DEFAULT;
        return com.google.android.gms.internal.measurement.z_2.C.zza().f();
    }

    public static final String getDefaultRedirectUri() {
        if (guard.CrashGuard.isDisabled(CustomTabHelper.class)) {
            return null;
        }
        try {
            sdk.Sdk sdkInstance = sdk.Sdk.INSTANCE;
            return "fbconnect://cct." + sdk.Sdk.getContext().getPackageName();
        } catch (Throwable th) {
            guard.CrashGuard.handle(th, CustomTabHelper.class);
            return null;
        }
    }

    // Prefers the developer's redirect URI, then the default one, else an empty string
    public static final String getValidRedirectUri(String developerDefinedRedirectURI) {
        if (guard.CrashGuard.isDisabled(CustomTabHelper.class)) {
            return null;
        }
        try {
            // A null argument makes this check throw, which the catch turns into null rather than
            // an empty string.
            Intrinsics.checkNotNullParameter(developerDefinedRedirectURI, "developerDefinedRedirectURI");
            sdk.Sdk sdkInstance = sdk.Sdk.INSTANCE;
            // The developer's URI wins whenever Validation.hasRedirectActivity accepts it for the
            // app; the default is tried only after that check fails.
            if (Validation.hasRedirectActivity(sdk.Sdk.getContext(), developerDefinedRedirectURI)) {
                return developerDefinedRedirectURI;
            }
            // getDefaultRedirectUri runs twice, once for the check and once for the return; both
            // calls pass the same guard and build the same string from the package name.
            if (Validation.hasRedirectActivity(sdk.Sdk.getContext(), getDefaultRedirectUri())) {
                return getDefaultRedirectUri();
            }
            // An empty string means neither URI has a redirect activity, while null means the
            // class is disabled or something threw, so callers have to treat the two results
            // differently.
            return "";
        } catch (Throwable th) {
            guard.CrashGuard.handle(th, CustomTabHelper.class);
            return null;
        }
    }

    @Override
    public final void A(typemodel.SimpleTypeRef simpleType, typemodel.TypeConstructorRef constructor) {
    }

    /**
     * Like most overrides below, this passes this as the context and its arguments unchanged to a
     * static in a_3, so the logic lives there and any change to it belongs there.
     */
    @Override
    public final boolean B(typemodel.TypeConstructorRef constructor) {
        return a_3.P(this, constructor);
    }

    @Override
    public final boolean C(typemodel.TypeConstructorRef constructor) {
        return a_3.I(this, constructor);
    }

    @Override
    public final typemodel.FlexibleTypeRef D(typemodel.KotlinTypeRef type) {
        return a_3.g(this, type);
    }

    @Override
    public final boolean E(typemodel.SimpleTypeRef simpleType) {
        return a_3.R(this, simpleType);
    }

    @Override
    public final typemodel.TypeArgumentRef F(typemodel.CapturedTypeConstructorRef capturedConstructor) {
        return a_3.j0(this, capturedConstructor);
    }

    @Override
    public final boolean G(typemodel.TypeConstructorRef constructor) {
        return a_3.T(this, constructor);
    }

    @Override
    public final TypeVariance H(typemodel.TypeParameterRef parameter) {
        return a_3.z(this, parameter);
    }

    @Override
    public final boolean I(typemodel.TypeParameterRef parameter, typemodel.TypeConstructorRef constructor) {
        return a_3.C(this, parameter, constructor);
    }

    @Override
    public final typemodel.DynamicTypeRef J(typemodel.FlexibleTypeRef flexibleType) {
        return a_3.f(this, flexibleType);
    }

    @Override
    public final typemodel.KotlinTypeRef K(typemodel.TypeArgumentRef argument) {
        return a_3.v(this, argument);
    }

    @Override
    public final boolean L(typemodel.SimpleTypeRef simpleType) {
        return a_3.Y(this, simpleType);
    }

    /**
     * No range check happens here; the index is passed on exactly as given.
     */
    @Override
    public final typemodel.TypeArgumentRef M(typemodel.KotlinTypeRef type, int index) {
        return a_3.n(this, type, index);
    }

    @Override
    public final typemodel.TypeArgumentRef N(typemodel.KotlinTypeRef type) {
        return a_3.i(this, type);
    }

    @Override
    public final typemodel.KotlinTypeRef O(typemodel.SimpleTypeRef first, typemodel.SimpleTypeRef second) {
        return a_3.l(this, first, second);
    }

    @Override
    public final boolean P(typemodel.TypeConstructorRef first, typemodel.TypeConstructorRef second) {
        return a_3.a(this, first, second);
    }

    @Override
    public final typemodel.KotlinTypeRef Q(typemodel.KotlinTypeRef type) {
        return a_3.e0(this, type);
    }

    @Override
    public final int R(typemodel.TypeConstructorRef constructor) {
        return a_3.h0(this, constructor);
    }

    @Override
    public final TypeVariance S(typemodel.TypeArgumentRef argument) {
        return a_3.y(this, argument);
    }

    @Override
    public final typemodel.CapturedTypeConstructorRef T(typemodel.CapturedTypeRef capturedType) {
        return a_3.n0(this, capturedType);
    }

    @Override
    public final typemodel.SimpleTypeRef U(typemodel.SimpleTypeRef simpleType) {
        return a_3.j(this, simpleType);
    }

    @Override
    public final boolean V(typemodel.KotlinTypeRef type) {
        return a_3.L(this, type);
    }

    @Override
    public final typemodel.ArgumentListRef W(typemodel.SimpleTypeRef simpleType) {
        return a_3.c(this, simpleType);
    }

    @Override
    public final boolean X(typemodel.KotlinTypeRef type) {
        return a_3.M(this, type);
    }

    @Override
    public final typemodel.SimpleTypeRef Y(typemodel.KotlinTypeRef type) {
        return a_3.r0(this, type);
    }

    @Override
    public final int Z(typemodel.KotlinTypeRef type) {
        return a_3.b(this, type);
    }

    @Override
    public final typemodel.SimpleTypeRef a(typemodel.FlexibleTypeRef flexibleType) {
        return a_3.q0(this, flexibleType);
    }

    @Override
    public final boolean a0(typemodel.TypeConstructorRef constructor) {
        return a_3.H(this, constructor);
    }

    @Override
    public final typemodel.SimpleTypeRef b(typemodel.FlexibleTypeRef flexibleType) {
        return a_3.b0(this, flexibleType);
    }

    @Override
    public final int b0(typemodel.ArgumentListRef arguments) {
        return a_3.k0(this, arguments);
    }

    @Override
    public final typemodel.SimpleTypeRef c(typemodel.KotlinTypeRef type) {
        return a_3.h(this, type);
    }

    @Override
    public final boolean c0(typemodel.SimpleTypeRef simpleType) {
        return a_3.Z(this, simpleType);
    }

    /**
     * The cast makes any argument that is not an events.EventTarget throw ClassCastException, and
     * a null argument throws NullPointerException on dispatch.
     */
    @Override
    public final void accept(Object obj) {
        ((events.EventTarget) obj).dispatch();
    }

    @Override
    public final typemodel.KotlinTypeRef d0(List list) {
        return a_3.E(this, list);
    }

    @Override
    public final typemodel.CapturedTypeRef e(typemodel.SimpleTypeRef simpleType) {
        return a_3.d(this, simpleType);
    }

    /**
     * Answered here rather than in a_3: true only for instances of captured.CapturedTypeImpl, and
     * a null receiver throws from the parameter check.
     */
    @Override
    public final boolean e0(typemodel.CapturedTypeRef receiver) {
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        return receiver instanceof captured.CapturedTypeImpl;
    }

    @Override
    public final typemodel.SimpleTypeRef f(typemodel.SimpleTypeRef simpleType, boolean nullable) {
        return a_3.t0(this, simpleType, nullable);
    }

    /**
     * Composes two overrides of this class: the TypeConstructorRef that g returns for the receiver
     * is passed to s, so a change to either g or s changes this result too.
     */
    @Override
    public final boolean f0(typemodel.SimpleTypeRef receiver) {
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        return s(g(receiver));
    }

    @Override
    public final typemodel.TypeConstructorRef g(typemodel.SimpleTypeRef simpleType) {
        return a_3.p0(this, simpleType);
    }

    @Override
    public final typemodel.TypeArgumentRef g0(typemodel.SimpleTypeRef simpleType, int index) {
        return a_3.o(this, simpleType, index);
    }

    @Override
    public final typemodel.SimpleTypeRef h(typemodel.KotlinTypeRef type) {
        return a_3.c0(this, type);
    }

    @Override
    public final boolean h0(typemodel.TypeArgumentRef argument) {
        return a_3.X(this, argument);
    }

    @Override
    public final Collection i(typemodel.SimpleTypeRef simpleType) {
        return a_3.i0(this, simpleType);
    }

    @Override
    public final boolean i0(typemodel.KotlinTypeRef type) {
        return a_3.U(this, type);
    }

    @Override
    public final typemodel.TypeConstructorRef j(typemodel.KotlinTypeRef type) {
        return a_3.o0(this, type);
    }

    @Override
    public final typemodel.KotlinTypeRef j0(typemodel.KotlinTypeRef type) {
        return a_3.s0(this, type);
    }

    @Override
    public final boolean k(typemodel.TypeConstructorRef constructor) {
        return a_3.K(this, constructor);
    }

    @Override
    public final boolean k0(typemodel.KotlinTypeRef type) {
        return a_3.J(this, type);
    }

    @Override
    public final boolean l(typemodel.CapturedTypeRef capturedType) {
        return a_3.W(this, capturedType);
    }

    @Override
    public final boolean l0(typemodel.TypeConstructorRef constructor) {
        return a_3.F(this, constructor);
    }

    @Override
    public final typemodel.TypeArgumentRef m(typemodel.ArgumentListRef arguments, int index) {
        return a_3.m(this, arguments, index);
    }

    @Override
    public final boolean m0(typemodel.SimpleTypeRef first, typemodel.SimpleTypeRef second) {
        return a_3.D(this, first, second);
    }

    @Override
    public final typemodel.NotNullTypeRef n(typemodel.SimpleTypeRef simpleType) {
        return a_3.e(this, simpleType);
    }

    @Override
    public final Collection o(typemodel.TypeConstructorRef constructor) {
        return a_3.m0(this, constructor);
    }

    @Override
    public final boolean p(typemodel.KotlinTypeRef type) {
        return a_3.S(this, type);
    }

    @Override
    public final CaptureStatus q(typemodel.CapturedTypeRef capturedType) {
        return a_3.k(this, capturedType);
    }

    @Override
    public final boolean r(typemodel.KotlinTypeRef type) {
        return a_3.G(this, type);
    }

    @Override
    public final boolean s(typemodel.TypeConstructorRef constructor) {
        return a_3.O(this, constructor);
    }

    @Override
    public final TypeCheckState.SupertypePolicy t(typemodel.SimpleTypeRef simpleType) {
        return a_3.l0(this, simpleType);
    }

    @Override
    public final boolean u(typemodel.KotlinTypeRef type) {
        return a_3.B(this, type);
    }

    @Override
    public final typemodel.SimpleTypeRef v(typemodel.NotNullTypeRef notNullType) {
        return a_3.g0(this, notNullType);
    }

    /**
     * Same pattern as f0 but with a0 in place of s, so it follows any change to g or a0.
     */
    @Override
    public final boolean w(typemodel.SimpleTypeRef receiver) {
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        return a0(g(receiver));
    }

    @Override
    public final typemodel.TypeParameterRef x(typemodel.TypeVariableRef typeVariable) {
        return a_3.w(this, typeVariable);
    }

    /**
     * Both the constructor and the index are passed on unchanged, as in the other index-taking
     * overrides M, g0 and m.
     */
    @Override
    public final typemodel.TypeParameterRef y(typemodel.TypeConstructorRef constructor, int index) {
        return a_3.q(this, constructor, index);
    }

    @Override
    public final typemodel.KotlinTypeRef z(typemodel.CapturedTypeRef capturedType) {
        return a_3.d0(this, capturedType);
    }
}
