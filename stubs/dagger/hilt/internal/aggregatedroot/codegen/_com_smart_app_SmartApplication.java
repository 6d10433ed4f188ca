// Marker for the aggregated-root class Hilt generates from the app's SmartApplication.
package dagger.hilt.internal.aggregatedroot.codegen;

public final class _com_smart_app_SmartApplication {
}
