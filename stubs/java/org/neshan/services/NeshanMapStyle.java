// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.services;

public enum NeshanMapStyle {
    STANDARD_DAY
}
