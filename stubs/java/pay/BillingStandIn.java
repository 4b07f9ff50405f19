package pay;

/**
 * Stand-in for the WeChat Pay billing service that PayHelper hands each order to. No payment is
 * ever taken here: every order is answered as unpaid. Only test code may call setPaidForTests to
 * make it answer paid.
 */
public final class BillingStandIn {

    private static volatile boolean paid;

    private BillingStandIn() {
    }

    /**
     * Answers whether the order was paid: false unless a test said otherwise.
     */
    public static boolean pay(String outTradeNo, int totalFee, String subject) {
        return paid;
    }

    /**
     * For tests only.
     */
    public static void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }
}
