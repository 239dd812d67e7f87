// Stands in for Fragmentation's me.yokeyword.fragmentation.Fragmentation (library not served):
// the global settings that the application installs once at start. This stand-in has no
// floating stack view and no debug checks, so the settings are taken and have no effect.
package me.yokeyword.fragmentation;

public class Fragmentation {

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {

        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            return this;
        }

        public Fragmentation install() {
            return new Fragmentation();
        }
    }
}
