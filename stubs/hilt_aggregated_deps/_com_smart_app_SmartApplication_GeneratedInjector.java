// Marker for the aggregated-deps class Hilt generates from SmartApplication.
package hilt_aggregated_deps;

public final class _com_smart_app_SmartApplication_GeneratedInjector {
}
