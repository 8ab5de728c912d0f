package com.draralio.sdk.ylad.entity;

/**
 * Values of one ad's tracking reports, for the ylad engine: the same values and macro text as the
 * ui engine's {@link com.draralio.sdk.ui.ad.ylad.entity.AdReportParams}.
 */
public class AdReportParams extends com.draralio.sdk.ui.ad.ylad.entity.AdReportParams {
}
