// Stands in for Fragmentation's me.yokeyword.fragmentation.anim.FragmentAnimator (library not
// served). The callers only pass it around; this stand-in runs no fragment animations.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
