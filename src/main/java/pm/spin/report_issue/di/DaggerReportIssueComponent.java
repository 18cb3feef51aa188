/*
 * Creates ReportIssueComponent instances from a Retrofit and an Analytics object through a nested
 * factory. Callers obtain the factory from the static factory method and then call create.
 */
package pm.spin.report_issue.di;

import dagger.internal.Preconditions;

import pm.spin.spin_core.service.Analytics;

import retrofit2.Retrofit;

public final class DaggerReportIssueComponent {
  private DaggerReportIssueComponent() {
  }

  public static ReportIssueComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements ReportIssueComponent.Factory {
    @Override
    public ReportIssueComponent create(Retrofit retrofit, Analytics analytics) {
      // Both arguments are checked before construction, so a null fails here with a
      // NullPointerException rather than later inside the component.
      Preconditions.checkNotNull(retrofit);
      Preconditions.checkNotNull(analytics);
      return new ReportIssueComponentImpl(retrofit, analytics);
    }
  }

  private static final class ReportIssueComponentImpl implements ReportIssueComponent {
    private final ReportIssueComponentImpl reportIssueComponentImpl = this;

    private ReportIssueComponentImpl(Retrofit retrofitParam, Analytics analyticsParam) {}


  }
}
