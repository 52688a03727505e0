package com.futuremind.recyclerviewfastscroll;

/**
 * Stand-in for the fast-scroll library's interface, which no registry serves: only the member that
 * PadListAdapter implements. Nothing here draws a fast scroller.
 */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
