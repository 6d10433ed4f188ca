// Marker for the aggregated-deps class Hilt generates from an app module class not in this repo.
package hilt_aggregated_deps;

public final class _com_calverex_smart_scene_home_manual_ManualListViewModel_HiltModules_BindsModule {
}
