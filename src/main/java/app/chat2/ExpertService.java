/*
 * Holds one category of expert service products as a plain data model whose shape follows the
 * sample payload in the class comment. The outer object pairs a category id and name with a list
 * of ExpertServiceBean entries. Each entry nests a CategoryDto holding a three-level category
 * path, a ProductDto with the product's own fields, and an optional list of ProductSpec variants.
 * No method does more than read or write one field, so every value, null or default is whatever
 * the caller or a deserializer stored.
 */
package app.chat2;

import java.util.List;

/**
 * 专家服务
 */

public class ExpertService {

    /**
     * cateId : 42
     * cateName : 因素A
     * products : [{"isPushToBg":0,"productCategoryDto":{"categoryId1":40,"categoryId2":41,"categoryId3":42,"categoryName1":"大类别","categoryName2":"中类别","categoryName3":"因素A","id":1091},"productDto":{"activityEndTime":null,"activityStartTime":null,"activityType":0,"advantage":"就是这样","aimEffect":"帮你的","auditStatus":1,"checkFailedReason":"sdgds","createTime":"没得","dayFreeTimes":0,"desc":"叫你呀","expireDays":0,"expiryDate":0,"extRemark":"不行？","feedbackRate":0,"id":427,"isDelete":0,"isPackage":0,"offShelfReason":"sdgds","originPrice":255,"packageNum":0,"packagePrice":0,"periodNum":0,"productPrice":255.01,"saleoutAmount":0,"serviceType":2,"shortDesc":"这样吧","sortOrder":0,"status":1,"totalServiceTime":0,"uid":0,"updateTime":"没得"}},{"isPushToBg":0,"productCategoryDto":{"categoryId1":40,"categoryId2":41,"categoryId3":42,"categoryName1":"大类别","categoryName2":"中类别","categoryName3":"因素A","id":1091},"productDto":{"activityEndTime":null,"activityStartTime":null,"activityType":0,"advantage":"就是这样3s","aimEffect":"帮你的3s","auditStatus":1,"checkFailedReason":"sdgds","createTime":"没得","dayFreeTimes":0,"desc":"叫你呀","expireDays":0,"expiryDate":0,"extRemark":"不行？","feedbackRate":0,"id":460,"isDelete":0,"isPackage":0,"offShelfReason":"不让我上架","originPrice":333,"packageNum":0,"packagePrice":0,"periodNum":0,"productPrice":33.33,"saleoutAmount":0,"serviceType":2,"shortDesc":"叫你呀3s","sortOrder":0,"status":1,"totalServiceTime":0,"uid":0,"updateTime":"没得"}}]
     */

    private int cateId;
    /**
     * Name of the category this group holds; in the sample it equals each product's categoryName3
     * ("因素A"), just as cateId 42 equals categoryId3 42.
     */
    private String cateName;
    /**
     * Products in this category, kept exactly as passed to setProducts; nothing here checks that
     * each entry's categoryId3 matches cateId, and the field stays null until something sets it.
     */
    private List<ExpertServiceBean> products;

    /**
     * Returns 0, the int default, if setCateId was never called.
     */
    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    /**
     * Returns the stored list reference itself, so any change made through it is seen by every
     * holder of this object.
     */
    public List<ExpertServiceBean> getProducts() {
        return products;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here too.
     */
    public void setProducts(List<ExpertServiceBean> products) {
        this.products = products;
    }

    /**
     * One product entry combining a push flag, the category path, the product record and its spec
     * variants, each reached through its own getter and setter pair.
     */
    public static class ExpertServiceBean {
        /**
         * isPushToBg : 0
         * productCategoryDto : {"categoryId1":40,"categoryId2":41,"categoryId3":42,"categoryName1":"大类别","categoryName2":"中类别","categoryName3":"因素A","id":1091}
         * productDto : {"activityEndTime":null,"activityStartTime":null,"activityType":0,"advantage":"就是这样","aimEffect":"帮你的","auditStatus":1,"checkFailedReason":"sdgds","createTime":"没得","dayFreeTimes":0,"desc":"叫你呀","expireDays":0,"expiryDate":0,"extRemark":"不行？","feedbackRate":0,"id":427,"isDelete":0,"isPackage":0,"offShelfReason":"sdgds","originPrice":255,"packageNum":0,"packagePrice":0,"periodNum":0,"productPrice":255.01,"saleoutAmount":0,"serviceType":2,"shortDesc":"这样吧","sortOrder":0,"status":1,"totalServiceTime":0,"uid":0,"updateTime":"没得"}
         */

        private int isPushToBg;
        /**
         * Category path of the product; in the sample both entries carry the same path 40, 41, 42
         * with record id 1091.
         */
        private CategoryDto productCategoryDto;
        /**
         * The product record itself; the sample holds two entries under one category, with product
         * ids 427 and 460.
         */
        private ProductDto productDto;
        /**
         * Spec variants of the product; the sample payload has no key for them, and the field
         * stays null unless setProductSpecDtos or a deserializer fills it, so check before
         * iterating.
         */
        private List<ProductSpec> productSpecDtos;

        public List<ProductSpec> getProductSpecDtos() {
            return productSpecDtos;
        }

        public void setProductSpecDtos(List<ProductSpec> productSpecDtos) {
            this.productSpecDtos = productSpecDtos;
        }



        /**
         * One variant of a product, with its own id and price and two spec slots, each stored as a
         * spec string plus a name string.
         */
        public static class ProductSpec{

            private int id;
            /**
             * Held as a double like ProductDto's productPrice, so an amount such as 33.33 is
             * stored as a binary approximation.
             */
            private double price;
            private String spec1;
            private String spec1Name;
            private String spec2;
            private String spec2Name;

            /**
             * Variant id, kept apart from the id of the owning ProductDto.
             */
            public int getId() {
                return id;
            }

            public double getPrice() {
                return price;
            }

            public String getSpec1() {
                return spec1;
            }

            public String getSpec1Name() {
                return spec1Name;
            }

            public String getSpec2() {
                return spec2;
            }

            public String getSpec2Name() {
                return spec2Name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setSpec1(String spec1) {
                this.spec1 = spec1;
            }

            public void setSpec1Name(String spec1Name) {
                this.spec1Name = spec1Name;
            }

            public void setSpec2(String spec2) {
                this.spec2 = spec2;
            }

            public void setSpec2Name(String spec2Name) {
                this.spec2Name = spec2Name;
            }

        }

        /**
         * Returns the push flag as a raw int; the sample holds 0, and nothing here limits it to 0
         * or 1.
         */
        public int getIsPushToBg() {
            return isPushToBg;
        }

        public CategoryDto getProductCategoryDto() {
            return productCategoryDto;
        }

        public ProductDto getProductDto() {
            return productDto;
        }

        public void setIsPushToBg(int isPushToBg) {
            this.isPushToBg = isPushToBg;
        }

        public void setProductCategoryDto(CategoryDto productCategoryDto) {
            this.productCategoryDto = productCategoryDto;
        }

        public void setProductDto(ProductDto productDto) {
            this.productDto = productDto;
        }

        /**
         * Category path of a product in three levels numbered 1 to 3, each an id and a name; in
         * the sample the ids are 40, 41 and 42, and level 3 matches the outer cateId 42 and
         * cateName.
         */
        public static class CategoryDto {
            /**
             * categoryId1 : 40
             * categoryId2 : 41
             * categoryId3 : 42
             * categoryName1 : 大类别
             * categoryName2 : 中类别
             * categoryName3 : 因素A
             * id : 1091
             */

            private int categoryId1;
            private int categoryId2;
            private int categoryId3;
            private String categoryName1;
            private String categoryName2;
            private String categoryName3;
            /**
             * Id of this category record itself, separate from the three level ids: the sample
             * gives 1091 while categoryId3 is 42.
             */
            private int id;

            public int getCategoryId1() {
                return categoryId1;
            }

            public int getCategoryId2() {
                return categoryId2;
            }

            public int getCategoryId3() {
                return categoryId3;
            }

            public String getCategoryName1() {
                return categoryName1;
            }

            public String getCategoryName2() {
                return categoryName2;
            }

            public String getCategoryName3() {
                return categoryName3;
            }

            /**
             * Returns the record id (1091 in the sample), not categoryId3.
             */
            public int getId() {
                return id;
            }

            public void setCategoryId1(int categoryId1) {
                this.categoryId1 = categoryId1;
            }

            public void setCategoryId2(int categoryId2) {
                this.categoryId2 = categoryId2;
            }

            public void setCategoryId3(int categoryId3) {
                this.categoryId3 = categoryId3;
            }

            public void setCategoryName1(String categoryName1) {
                this.categoryName1 = categoryName1;
            }

            public void setCategoryName2(String categoryName2) {
                this.categoryName2 = categoryName2;
            }

            public void setCategoryName3(String categoryName3) {
                this.categoryName3 = categoryName3;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * The product record. Status-like numbers such as activityType, auditStatus, isDelete,
         * isPackage, status and serviceType are raw ints with no constants or checks here, so
         * their meaning is left to the code that reads them.
         */
        public static class ProductDto {
            /**
             * activityEndTime : null
             * activityStartTime : null
             * activityType : 0
             * advantage : 就是这样
             * aimEffect : 帮你的
             * auditStatus : 1
             * checkFailedReason : sdgds
             * createTime : 没得
             * dayFreeTimes : 0
             * desc : 叫你呀
             * expireDays : 0
             * expiryDate : 0
             * extRemark : 不行？
             * feedbackRate : 0
             * id : 427
             * isDelete : 0
             * isPackage : 0
             * offShelfReason : sdgds
             * originPrice : 255
             * packageNum : 0
             * packagePrice : 0
             * periodNum : 0
             * productPrice : 255.01
             * saleoutAmount : 0
             * serviceType : 2
             * shortDesc : 这样吧
             * sortOrder : 0
             * status : 1
             * totalServiceTime : 0
             * uid : 0
             * updateTime : 没得
             */

            private Object activityEndTime;
            /**
             * Both activity times are typed Object, since the sample only shows null; whatever is
             * stored here must be cast by the caller before use.
             */
            private Object activityStartTime;
            private int activityType;
            private String advantage;
            private String aimEffect;
            private int auditStatus;
            private String checkFailedReason;
            private String createTime;
            private int dayFreeTimes;
            private String desc;
            private int expireDays;
            /**
             * expiryDate is an int while createTime and updateTime are strings, so these dates do
             * not share one format.
             */
            private int expiryDate;
            private String extRemark;
            /**
             * A double, so fractional rates fit even though the sample shows 0.
             */
            private double feedbackRate;
            /**
             * A long, though the sample ids 427 and 460 fit in an int; narrowing it to int would
             * lose ids above 2147483647.
             */
            private long id;
            private int isDelete;
            private int isPackage;
            /**
             * name has no key in the sample payload; it starts null and changes only through
             * setName or whatever fills the object.
             */
            private String name;
            private String offShelfReason;
            /**
             * Two prices kept side by side and never derived from each other here: the sample
             * pairs originPrice 255 with productPrice 255.01, and 333 with 33.33.
             */
            private double originPrice;
            private int packageNum;
            /**
             * packagePrice sits beside isPackage and packageNum; all three are 0 in the sample,
             * and nothing here ties them together.
             */
            private double packagePrice;
            private int periodNum;
            private double productPrice;
            private int saleoutAmount;
            private int serviceType;
            private String shortDesc;
            private int sortOrder;
            private int status;
            private int totalServiceTime;
            private int uid;
            private String updateTime;
            /**
             * Public, so it can be assigned directly as well as through getsortIndex and
             * setsortIndex; it is a separate value from the private sortOrder.
             */
            public int sortIndex;

            /**最小下单数量*/
            public String minOrderTime;

            /**已销售数量*/
            public String saleAmount;

            /**
             * Reads the public sortIndex field; sortOrder is read through getSortOrder instead.
             */
            public int getsortIndex(){
                return sortIndex;
            }
            public Object getActivityEndTime() {
                return activityEndTime;
            }

            public Object getActivityStartTime() {
                return activityStartTime;
            }

            public int getActivityType() {
                return activityType;
            }

            public String getAdvantage() {
                return advantage;
            }

            public String getAimEffect() {
                return aimEffect;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public String getCheckFailedReason() {
                return checkFailedReason;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getDayFreeTimes() {
                return dayFreeTimes;
            }

            public String getDesc() {
                return desc;
            }

            public int getExpireDays() {
                return expireDays;
            }

            public int getExpiryDate() {
                return expiryDate;
            }

            public String getExtRemark() {
                return extRemark;
            }

            public double getFeedbackRate() {
                return feedbackRate;
            }

            /**
             * Returns the long product id, e.g. 427 for the first sample product.
             */
            public long getId() {
                return id;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getIsPackage() {
                return isPackage;
            }

            public String getName() {
                return name;
            }

            public String getOffShelfReason() {
                return offShelfReason;
            }

            public double getOriginPrice() {
                return originPrice;
            }

            public int getPackageNum() {
                return packageNum;
            }

            public double getPackagePrice() {
                return packagePrice;
            }

            public int getPeriodNum() {
                return periodNum;
            }

            public double getProductPrice() {
                return productPrice;
            }

            public int getSaleoutAmount() {
                return saleoutAmount;
            }

            public int getServiceType() {
                return serviceType;
            }

            public String getShortDesc() {
                return shortDesc;
            }

            public int getSortOrder() {
                return sortOrder;
            }

            public int getStatus() {
                return status;
            }

            public int getTotalServiceTime() {
                return totalServiceTime;
            }

            public int getUid() {
                return uid;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            /**
             * Takes any Object, so no type is checked when an activity time is stored.
             */
            public void setActivityEndTime(Object activityEndTime) {
                this.activityEndTime = activityEndTime;
            }

            public void setActivityStartTime(Object activityStartTime) {
                this.activityStartTime = activityStartTime;
            }

            public void setActivityType(int activityType) {
                this.activityType = activityType;
            }

            public void setAdvantage(String advantage) {
                this.advantage = advantage;
            }

            public void setAimEffect(String aimEffect) {
                this.aimEffect = aimEffect;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public void setCheckFailedReason(String checkFailedReason) {
                this.checkFailedReason = checkFailedReason;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDayFreeTimes(int dayFreeTimes) {
                this.dayFreeTimes = dayFreeTimes;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setExpireDays(int expireDays) {
                this.expireDays = expireDays;
            }

            public void setExpiryDate(int expiryDate) {
                this.expiryDate = expiryDate;
            }

            public void setExtRemark(String extRemark) {
                this.extRemark = extRemark;
            }

            public void setFeedbackRate(double feedbackRate) {
                this.feedbackRate = feedbackRate;
            }

            /**
             * Takes a long to match the field; an int argument widens without loss.
             */
            public void setId(long id) {
                this.id = id;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setIsPackage(int isPackage) {
                this.isPackage = isPackage;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Writes the public sortIndex field, the same as assigning it directly.
             */
            public void setsortIndex(int sortIndex) {
                this.sortIndex = sortIndex;
            }

            public void setOffShelfReason(String offShelfReason) {
                this.offShelfReason = offShelfReason;
            }

            public void setOriginPrice(double originPrice) {
                this.originPrice = originPrice;
            }

            public void setPackageNum(int packageNum) {
                this.packageNum = packageNum;
            }

            public void setPackagePrice(double packagePrice) {
                this.packagePrice = packagePrice;
            }

            public void setPeriodNum(int periodNum) {
                this.periodNum = periodNum;
            }

            public void setProductPrice(double productPrice) {
                this.productPrice = productPrice;
            }

            public void setSaleoutAmount(int saleoutAmount) {
                this.saleoutAmount = saleoutAmount;
            }

            public void setServiceType(int serviceType) {
                this.serviceType = serviceType;
            }

            public void setShortDesc(String shortDesc) {
                this.shortDesc = shortDesc;
            }

            public void setSortOrder(int sortOrder) {
                this.sortOrder = sortOrder;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTotalServiceTime(int totalServiceTime) {
                this.totalServiceTime = totalServiceTime;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
