package rentatec.unitrack_com;

/**
 * Created by the row clicks of the travel and stop summary adapters (StopSmryAdpter,
 * SummaryRecylerAdpter, in both packages); nothing is called on it.
 */
public class AlertDialogBox {
}
