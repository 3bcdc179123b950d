/*
 * Holds a bid price, an optional extra amount and a validity flag, and adds other bids into it
 * through merge. Instances are obtained through ObjectFactory via the static create methods rather
 * than the deprecated constructors, and reset clears them. initRanges builds consecutive price
 * buckets from a PriceSource once. After that, the current price and the price of each merged bid
 * increment the bucket that contains them, and getRangeCounts returns the buckets that have been
 * hit. Parcelling writes valid, extra and price in that order, and fromParcel reads them back in
 * the same order. The methods that change several fields are synchronized; the plain getters and
 * setters are not.
 */
package cn.alletia.nga.inner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞价价格结构。
 *
 */
public class BidPrice implements Mergeable<BidPrice>, Resettable, Parcelable {

    /**
     * 默认构造
     */
    @Deprecated
    public BidPrice() {
    }

    /**
     * Sets only the price; valid keeps its default false and extra stays null.
     */
    @Deprecated
    public BidPrice(double price) {
        this.price = price;
    }

    /**
     * Sets both price and extra, and leaves valid false.
     */
    @Deprecated
    public BidPrice(double price, double extra) {
        this.extra = extra;
        this.price = price;
        this.valid = false;
    }

    /**
     * 是否有效
     */
    public boolean valid;
    /**
     * 价格
     */
    public double price;
    /**
     * 额外信息
     */
    public Double extra;

    /**
     * 分段统计
     */
    public List<PriceRange> ranges;

    /**
     * 新建多个属性
     *
     * @param originalPrice 价格
     * @param originalExtra 额外
     * @return 竞价对象
     */
    public static BidPrice createWithPrices(double originalPrice, double originalExtra) {
        // Passes the price and then the extra to ObjectFactory as arguments; setValues reads
        // values in this same order.
        return ObjectFactory.getInstance().create(BidPrice.class, originalPrice, originalExtra);
    }

    /**
     * 创建对象
     * 通过工厂模式实现创建
     *
     * @return 竞价对象
     */
    public static BidPrice create() {
        return ObjectFactory.getInstance().create(BidPrice.class);
    }

    /**
     * 创建对象
     * 通过工厂模式实现创建具体价格
     *
     * @return 竞价对象
     */
    public static BidPrice create(double originalPrice) {
        return ObjectFactory.getInstance().create(BidPrice.class, originalPrice);
    }

    /**
     * 价格区间 [low, high) 及其命中次数
     */
    public class PriceRange {
        /**
         * A null bound leaves that side open, as contains treats it as an extreme Double value.
         */
        public Double low;
        public Double high;

        public long count = 0L;

        public PriceRange(Double low, Double high) {
            this.low = low;
            this.high = high;
        }

        /**
         * Static accessors over a given range; getRangeCounts reads counts and bounds through
         * them.
         */
        public static long getCount(PriceRange range) {
            return range.count;
        }

        public static Double getLow(PriceRange range) {
            return range.low;
        }

        public static Double getHigh(PriceRange range) {
            return range.high;
        }

        public void increment() {
            this.count++;
        }

        /**
         * The interval is half-open [low, high): [1.0, 2.0) contains 1.0 and 1.5 but not 2.0. A
         * null input is never contained, and null bounds are replaced with Double.MIN_VALUE and
         * Double.MAX_VALUE.
         */
        public boolean contains(Double n) {
            if (n == null) {
                return false;
            }
            Double _low = low;
            Double _high = high;
            if (_low == null) {
                _low = Double.MIN_VALUE;
            }
            if (_high == null) {
                _high = Double.MAX_VALUE;
            }
            return n >= _low && n < _high;
        }
    }

    /**
     * Scans the ranges in list order and returns the first that contains n. Returns null when
     * initRanges has not built the ranges or no range matches.
     */
    public final PriceRange findRange(double n) {
        if (null == ranges) {
            return null;
        }
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).contains(n)) {
                return ranges.get(i);
            }
        }
        return null;
    }

    /**
     * 从另一个价格合并。
     */
    @Override
    public synchronized void merge(BidPrice otherBidPrice) {
        // Any Throwable is swallowed, so merge never throws to the caller.
        try {
            if (otherBidPrice == null) {
                return;
            }

            // 合并价格
            price += otherBidPrice.getPrice();

            // extra is merged only when the other bid has one; a null extra here starts from 0,
            // e.g. null merged with 2.5 gives 2.5.
            if (otherBidPrice.getExtra() != null) {
                if (extra == null){
                    extra = 0.0D;
                }
                //合并额外数据信息
                extra += otherBidPrice.getExtra();
            }

            // 在指定范围内，累计返回次数
            PriceRange range = findRange(otherBidPrice.getPrice());
            // The bucket is chosen by the merged-in bid's own price, not the new total. With this
            // price 1.0, another price 3.0 and ranges [0,2),[2,4), the price becomes 4.0 and [2,4)
            // is incremented.
            if (range != null) {
                range.increment();
            }

        } catch (Throwable e) {
            //合并错误
        }
    }

    @Override
    public synchronized void setValues(Object... values) {
        // A null array changes nothing. The elements must be Double instances, since a cast to
        // Double throws for other numeric types, and a null first element fails when unboxed into
        // price.
        if (values == null) {
            return;
        }
        if (values.length > 0) {
            price = ((Double) values[0]);
        }
        if (values.length > 1) {
            extra = (Double) values[1];
            // Passing an extra also clears valid, the same as the two-argument constructor.
            valid = false;
        }
    }

    @Override
    public synchronized void reset() {
        // Clearing ranges lets a later initRanges rebuild the buckets, because initRanges returns
        // early while ranges exist.
        price = 0D;
        extra = null;
        valid = false;
        ranges = null;
    }

    /**
     * 初始计数区间
     */
    public synchronized void initRanges(PriceSource source) {
        List<Double> prices = source.getPrices();
        // Needs at least two boundary prices, and n prices produce n-1 adjacent ranges, e.g. [0,
        // 1, 5] gives [0,1) and [1,5).
        if (prices == null || prices.size() < 2) {
            return;
        }
        if (ranges != null) {
            return;
        }
        ranges = new ArrayList<>();
        for (int i = 0; i < prices.size(); i++) {
            int j = i + 1;
            if (j >= prices.size()) {
                break;
            }
            ranges.add(new PriceRange(prices.get(i), prices.get(j)));
        }
        // 计数
        PriceRange range = findRange(price);
        // Counts the bid's current price once, so it is included along with the prices that later
        // merges add.
        if (range != null) {
            range.increment();
        }
    }

    /**
     * 得到分段统计。
     */
    public synchronized Map<String, Double> getRangeCounts() {
        // Returns null before initRanges and a possibly empty map afterwards. Keys look like
        // "1.0,5.0", and null bounds print as "-∞" and "∞".
        if (ranges == null) {
            return null;
        }
        // 值为转换成 Double 类型的计数
        Map<String, Double> rangeCounts = new HashMap<>();
        for (PriceRange range : ranges) {
            if (PriceRange.getCount(range) > 0L) {
                rangeCounts.put(
                        (PriceRange.getLow(range) == null ? "-\u221E" : PriceRange.getLow(range))
                                + "," + (PriceRange.getHigh(range) == null ? "\u221E" : PriceRange.getHigh(range)),
                        (double) PriceRange.getCount(range));
            }
        }
        return rangeCounts;
    }


    /**
     * 获取额外数据
     *
     * @return 返回额外数据
     */
    public Double getExtra() {
        return extra;
    }

    /**
     * 获取价格
     *
     * @return 返回竞价价格
     */
    public double getPrice() {
        return price;
    }

    /**
     *
     * @return 是否有效
     */
    public boolean isValid(){
        return valid;
    }

    /**
     * 设置额外数据
     *
     * @param extra 额外数据
     */
    public void setExtra(double extra) {
        this.extra = extra;
    }

    /**
     * 设置价格
     *
     * @param price 原始价格
     */
    public void setPrice(double price) {
        this.price = price;
    }


    /**
     * 设置是否有效
     * @param valid 是否有效
     */
    public void setValid(boolean valid){
        this.valid = valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try{
            dest.writeInt(valid ? 1 : 0);
            // A null extra is written as 0, so after a round trip extra reads back as 0.0 instead
            // of null; ranges are not written.
            dest.writeDouble(extra == null ? 0D : extra);
            dest.writeDouble(price);
        } catch (Throwable e){

        }
    }

    /**
     * Delegates to fromParcel, so reading a BidPrice from a Parcel goes through the same
     * factory-based creation.
     */
    public static final Parcelable.Creator<BidPrice> CREATOR
            = new Parcelable.Creator<BidPrice>() {
        @Override
        public BidPrice createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public BidPrice[] newArray(int size) {
            return new BidPrice[size];
        }
    };
    /**
     * Reads in the same order as writeToParcel. If reading fails, the error is printed and the
     * method returns null, or a partly set object if the failure happens after create.
     */
    public static BidPrice fromParcel(Parcel parcel) {
        BidPrice bidPrice = null;
        try{
            boolean valid = parcel.readInt() != 0;
            double extra = parcel.readDouble();
            double price = parcel.readDouble();
            bidPrice = BidPrice.create();
            bidPrice.setValid(valid);
            bidPrice.setExtra(extra);
            bidPrice.setPrice(price);
        } catch (Throwable e){
            e.printStackTrace();
        }
        return bidPrice;
    }
}
