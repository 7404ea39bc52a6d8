// Stand-in for the chart library's Description: a chart caption; this one carries no text, so
// there is nothing to draw beyond switching it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
